// Stand-in for the Apex compiler.
package apex.jorje.semantic.symbol.resolver;

import apex.jorje.semantic.symbol.type.*;

public class SymbolResolver {
  public TypeInfo lookupTypeInfo(String name) {
    TypeInfo builtIn = TypeInfos.get(name);
    return builtIn != null
        ? builtIn
        : new AbstractTypeInfo.StandardBuilder().setApexName(name).setBytecodeName(name).build();
  }
}
