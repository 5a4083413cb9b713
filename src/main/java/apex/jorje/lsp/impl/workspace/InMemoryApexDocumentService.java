/*
 * Keeps documents in a concurrent map keyed by URI, so store and retrieve may run on different
 * threads. @Singleton gives one map per injector. Storing the same URI again replaces the
 * document, and an unknown URI yields an empty Optional.
 */
package apex.jorje.lsp.impl.workspace;

import apex.jorje.lsp.api.document.Document;
import apex.jorje.lsp.api.workspace.ApexDocumentService;

import com.google.inject.Singleton;

import java.net.URI;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;

@Singleton
public class InMemoryApexDocumentService implements ApexDocumentService {

  private final Map<URI, Document> documents = new ConcurrentHashMap<>();

  @Override
  public Optional<Document> retrieve(URI uri) { return Optional.ofNullable(documents.get(uri)); }

  @Override
  public void store(URI uri, String body, String namespace) {
    documents.put(uri, new Document(uri, body, namespace));
  }
}
