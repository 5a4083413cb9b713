// Stand-in for the Apex compiler.
package apex.jorje.semantic.symbol.type.visitor;

import apex.jorje.semantic.symbol.type.TypeInfo;

public interface TypeInfoVisitor<T> {
  T visit(TypeInfo type);
}
