// Stand-in for the Apex compiler.
package apex.jorje.semantic.symbol.type;

import apex.jorje.semantic.compiler.SourceFile;

public interface CodeUnitDetails {
  SourceFile getSourceFile();
}
