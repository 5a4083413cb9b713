// Stand-in for the Apex compiler.
package apex.jorje.semantic.symbol.type;

public interface InternalTypeInfos {
  TypeInfo ENUM = TypeInfos.builtIn("Enum");
}
