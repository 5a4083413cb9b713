package apex.jorje.lsp.impl.index.symbol;

import apex.jorje.semantic.compiler.SourceFile;
import apex.jorje.semantic.symbol.type.*;

public class VirtualCodeUnitDetails implements CodeUnitDetails {
  private final SourceFile sourceFile;

  public VirtualCodeUnitDetails(TypeInfo type, SourceFile sourceFile, boolean resolved) {
    this.sourceFile = sourceFile;
  }

  @Override
  public SourceFile getSourceFile() { return sourceFile; }
}
