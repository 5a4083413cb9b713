/*
 * Keeps document text and namespace by URI for later lookup.
 */
package apex.jorje.lsp.api.workspace;

import apex.jorje.lsp.api.document.Document;

import java.net.URI;
import java.util.Optional;

public interface ApexDocumentService {
  Optional<Document> retrieve(URI uri);

  void store(URI uri, String body, String namespace);
}
