/*
 * Process-wide map of built-in TypeInfos by Apex name, shared by every injector. Adding a type
 * whose name is already present replaces the earlier entry.
 */
package apex.jorje.lsp.impl.utils;

import apex.jorje.semantic.symbol.type.TypeInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class TypeInfoCache {
  private static final Map<String, TypeInfo> BUILT_IN_TYPES = new ConcurrentHashMap<>();

  public static void addBuiltInTypeInfo(TypeInfo typeInfo) {
    BUILT_IN_TYPES.put(typeInfo.getApexName(), typeInfo);
  }
}
