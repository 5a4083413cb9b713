// Stand-in for the Apex compiler.
package apex.jorje.semantic.ast.visitor;

import apex.jorje.semantic.ast.compilation.UserClass;
import apex.jorje.semantic.ast.expression.SoqlExpression;

public abstract class AstVisitor<T> {
  protected boolean defaultVisit() { return false; }

  public boolean visit(UserClass node, T scope) { return defaultVisit(); }

  public void visitEnd(UserClass node, T scope) {}

  public void visitEnd(SoqlExpression node, T scope) {}
}
