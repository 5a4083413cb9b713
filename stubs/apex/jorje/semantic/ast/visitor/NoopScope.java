// Stand-in for the Apex compiler.
package apex.jorje.semantic.ast.visitor;

public final class NoopScope {
  private static final NoopScope INSTANCE = new NoopScope();

  public static NoopScope get() { return INSTANCE; }
}
