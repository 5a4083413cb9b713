/*
 * Record of a type, its source file and a resolved flag. getSourceFile returns the stored file,
 * whose known name the SObject test checks.
 */
package apex.jorje.lsp.impl.index.symbol;

import apex.jorje.semantic.compiler.SourceFile;
import apex.jorje.semantic.symbol.type.*;

public record VirtualCodeUnitDetails(TypeInfo type, SourceFile sourceFile, boolean resolved)
    implements CodeUnitDetails {
  @Override
  public SourceFile getSourceFile() { return sourceFile; }
}
