/*
 * Contract for producing completion items at a document position.
 */
package apex.jorje.lsp.api.completions;

import java.util.List;

import org.eclipse.lsp4j.*;

public interface CompletionStrategy {
  List<CompletionItem> provideCompletions(TextDocumentPositionParams params);
}
