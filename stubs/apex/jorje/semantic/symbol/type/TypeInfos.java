// Stand-in for the Apex compiler.
package apex.jorje.semantic.symbol.type;

import java.util.*;

public final class TypeInfos {
  private static final Map<String, TypeInfo> BUILT_IN = new HashMap<>();

  public static final TypeInfo OBJECT = builtIn("Object");
  public static final TypeInfo BLOB = builtIn("Blob");
  public static final TypeInfo CURRENCY = builtIn("Currency");
  public static final TypeInfo ID = builtIn("Id");
  public static final TypeInfo VOID = builtIn("void");
  public static final TypeInfo DECIMAL = builtIn("Decimal");
  public static final TypeInfo DOUBLE = builtIn("Double");
  public static final TypeInfo LONG = builtIn("Long");
  public static final TypeInfo INTEGER = builtIn("Integer");
  public static final TypeInfo BOOLEAN = builtIn("Boolean");
  public static final TypeInfo STRING = builtIn("String");
  public static final TypeInfo DATE_TIME = builtIn("Datetime");
  public static final TypeInfo DATE = builtIn("Date");
  public static final TypeInfo LIST = builtIn("List");
  public static final TypeInfo SET = builtIn("Set");
  public static final TypeInfo MAP = builtIn("Map");
  public static final TypeInfo EXCEPTION = builtIn("Exception");
  public static final TypeInfo SOBJECT = builtIn("SObject");

  static TypeInfo builtIn(String name) {
    TypeInfo type = new AbstractTypeInfo.StandardBuilder().setApexName(name).setBytecodeName(name).build();
    BUILT_IN.put(name.toLowerCase(), type);
    return type;
  }

  public static TypeInfo get(String name) { return BUILT_IN.get(name.toLowerCase()); }
}
