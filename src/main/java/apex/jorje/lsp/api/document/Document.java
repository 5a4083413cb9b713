package apex.jorje.lsp.api.document;

import apex.jorje.lsp.impl.document.BadLocationException;

import java.net.URI;

public class Document {
  private final URI uri;
  private final String text;
  private final String namespace;

  public Document(URI uri, String text, String namespace) {
    this.uri = uri;
    this.text = text;
    this.namespace = namespace;
  }

  public URI getUri() { return uri; }

  public String getText() { return text; }

  public String getNamespace() { return namespace; }

  public int getLineOffset(int line) throws BadLocationException {
    int offset = 0;
    for (int i = 0; i < line; i++) {
      offset = text.indexOf('\n', offset) + 1;
      if (offset == 0) {
        throw new BadLocationException("Line " + line + " is past the end of " + uri);
      }
    }
    return offset;
  }
}
