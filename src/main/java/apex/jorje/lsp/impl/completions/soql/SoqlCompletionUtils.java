/*
 * Helpers that read SObject type names and field names from the Apex index. Each holds the index
 * read lock for the whole lookup, and try-with-resources releases it.
 */
package apex.jorje.lsp.impl.completions.soql;

import apex.jorje.lsp.impl.index.ApexIndex;
import apex.jorje.lsp.impl.index.node.ApexTypeId;

import com.google.common.collect.ImmutableList;
import com.google.inject.Provider;

import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.jdt.internal.core.nd.IReader;

class SoqlCompletionUtils {

  static List<String> getSObjectTypeNames(Provider<ApexIndex> apexIndexProvider) {
    ApexIndex apexIndex = apexIndexProvider.get();

    try (IReader ignored = apexIndex.getNd().acquireReadLock()) {
      List<ApexTypeId> typeIds = apexIndex.fuzzyFindTypeIds("");

      // Ids whose type is null are dropped before isSObject is called. Only SObject names are
      // kept.
      return typeIds
          .stream()
          .filter(t -> t.getType() != null && t.getType().isSObject())
          .map(t -> t.getApexName().getString())
          .collect(Collectors.toList());
    }
  }

  static List<String> getSObjectFieldNames(Provider<ApexIndex> apexIndexProvider, String typeName) {
    ApexIndex apexIndex = apexIndexProvider.get();

    try (IReader ignored = apexIndex.getNd().acquireReadLock()) {
      ApexTypeId typeId = apexIndex.findExactTypeId(typeName);

      // An unknown type name gives an empty immutable list rather than null.
      if (typeId == null) {
        return ImmutableList.of();
      }
      return typeId
          .getType()
          .getFields()
          .stream()
          .map(f -> f.getFieldName().getString())
          .collect(Collectors.toList());
    }
  }
}
