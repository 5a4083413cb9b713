package apex.jorje.lsp.api.document;

import apex.jorje.lsp.impl.document.BadLocationException;

import java.net.URI;

public record Document(URI uri, String text, String namespace) {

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
