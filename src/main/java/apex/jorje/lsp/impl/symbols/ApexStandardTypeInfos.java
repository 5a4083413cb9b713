/*
 * Standard System types built when the class loads. systemType gives both the Apex name and the
 * bytecode name as 'System.' plus the name, e.g. 'System.Object', in namespace System.
 */
package apex.jorje.lsp.impl.symbols;

import apex.jorje.semantic.symbol.type.*;

public final class ApexStandardTypeInfos {
  public static final TypeInfo APEX_OBJECT = systemType("Object");
  public static final TypeInfo APEX_EXCEPTION = systemType("Exception");

  private static TypeInfo systemType(String name) {
    return new AbstractTypeInfo.StandardBuilder()
        .setApexName("System." + name)
        .setBytecodeName("System." + name)
        .setNamespace("System")
        .build();
  }
}
