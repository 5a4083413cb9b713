// Stand-in for the Apex compiler: the built-in types, also by lower-case name.
package apex.jorje.semantic.symbol.type;

import java.util.*;

public interface TypeInfos {
  Map<String, TypeInfo> BUILT_IN = new HashMap<>();

  TypeInfo OBJECT = builtIn("Object");
  TypeInfo BLOB = builtIn("Blob");
  TypeInfo CURRENCY = builtIn("Currency");
  TypeInfo ID = builtIn("Id");
  TypeInfo VOID = builtIn("void");
  TypeInfo DECIMAL = builtIn("Decimal");
  TypeInfo DOUBLE = builtIn("Double");
  TypeInfo LONG = builtIn("Long");
  TypeInfo INTEGER = builtIn("Integer");
  TypeInfo BOOLEAN = builtIn("Boolean");
  TypeInfo STRING = builtIn("String");
  TypeInfo DATE_TIME = builtIn("Datetime");
  TypeInfo DATE = builtIn("Date");
  TypeInfo LIST = builtIn("List");
  TypeInfo SET = builtIn("Set");
  TypeInfo MAP = builtIn("Map");
  TypeInfo EXCEPTION = builtIn("Exception");
  TypeInfo SOBJECT = builtIn("SObject");

  static TypeInfo builtIn(String name) {
    TypeInfo type = new AbstractTypeInfo.StandardBuilder().setApexName(name).setBytecodeName(name).build();
    BUILT_IN.put(name.toLowerCase(), type);
    return type;
  }
}
