/*
 * Fluent builder that sets kind, detail and data on one CompletionItem.
 */
package apex.jorje.lsp.impl.completions;

import org.eclipse.lsp4j.*;

public class CompletionItemBuilder {
  private final CompletionItem item;

  public CompletionItemBuilder(String label) { item = new CompletionItem(label); }

  public CompletionItemBuilder kind(CompletionItemKind kind) {
    item.setKind(kind);
    return this;
  }

  public CompletionItemBuilder detail(String detail) {
    item.setDetail(detail);
    return this;
  }

  public CompletionItemBuilder data(Object data) {
    item.setData(data);
    return this;
  }

  /**
   * Returns the same instance the setters changed, so calling a setter after build still changes
   * the returned item.
   */
  public CompletionItem build() { return item; }
}
