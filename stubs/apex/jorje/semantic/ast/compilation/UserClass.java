// Stand-in for the Apex compiler.
package apex.jorje.semantic.ast.compilation;

import apex.jorje.semantic.ast.visitor.AstVisitor;
import apex.jorje.semantic.symbol.type.TypeInfo;

import java.util.*;

public class UserClass {
  private final TypeInfo definingType;
  private final List<UserClass> innerClasses = new ArrayList<>();

  public UserClass(UserClass outer, TypeInfo definingType) {
    this.definingType = definingType;
    if (outer != null) {
      outer.innerClasses.add(this);
    }
  }

  public TypeInfo getDefiningType() { return definingType; }

  public <T> void traverse(AstVisitor<T> visitor, T scope) {
    if (visitor.visit(this, scope)) {
      innerClasses.forEach(inner -> inner.traverse(visitor, scope));
    }
    visitor.visitEnd(this, scope);
  }
}
