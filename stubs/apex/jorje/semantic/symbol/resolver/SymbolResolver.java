// Stand-in for the Apex compiler.
package apex.jorje.semantic.symbol.resolver;

import apex.jorje.semantic.symbol.type.*;

public class SymbolResolver {
  public TypeInfo lookupTypeInfo(String name) {
    TypeInfo builtIn = TypeInfos.BUILT_IN.get(name.toLowerCase());
    return builtIn != null
        ? builtIn
        : new AbstractTypeInfo.StandardBuilder().setApexName(name).setBytecodeName(name).build();
  }
}
