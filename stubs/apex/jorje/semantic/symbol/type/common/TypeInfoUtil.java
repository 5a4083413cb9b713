// Stand-in for the Apex compiler.
package apex.jorje.semantic.symbol.type.common;

import apex.jorje.semantic.symbol.type.TypeInfo;

public final class TypeInfoUtil {
  public static boolean isTopLevel(TypeInfo type) { return !type.getApexName().contains("."); }
}
