// Stand-in for the Apex compiler.
package apex.jorje.semantic.symbol.type;

public final class InternalTypeInfos {
  public static final TypeInfo ENUM = TypeInfos.builtIn("Enum");
}
