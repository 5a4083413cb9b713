// Stand-in for the Apex compiler.
package apex.jorje.semantic.symbol.type;

import java.util.*;

public interface TypeInfo {
  String getApexName();

  String getBytecodeName();

  String getNamespace();

  UnitType getUnitType();

  Set<String> getModifiers();

  Map<String, TypeInfo> getFields();

  Set<String> getMethods();
}
