/*
 * Checked exception for a requested line that lies past a document's end.
 */
package apex.jorje.lsp.impl.document;

public class BadLocationException extends Exception {
  public BadLocationException(String message) { super(message); }
}
