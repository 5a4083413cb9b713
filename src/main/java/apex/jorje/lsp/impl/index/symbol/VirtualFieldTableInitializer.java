/*
 * Supplies an ApexType's field table on demand. Under the Nd read lock it maps each stored field
 * name to the TypeInfo that the resolver finds for the stored type name; in the test, Amount__c
 * maps to DECIMAL. The LinkedHashMap keeps the order of the type's field list. A repeated name
 * keeps its first position but takes the last value.
 */
package apex.jorje.lsp.impl.index.symbol;

import apex.jorje.lsp.impl.index.ApexIndex;
import apex.jorje.lsp.impl.index.node.*;
import apex.jorje.semantic.symbol.resolver.SymbolResolver;
import apex.jorje.semantic.symbol.type.TypeInfo;

import com.google.common.base.Supplier;
import com.google.inject.Provider;

import java.util.*;

import org.eclipse.jdt.internal.core.nd.IReader;

public record VirtualFieldTableInitializer(
    SymbolResolver symbolResolver, Provider<ApexIndex> apexIndexProvider, ApexType type)
    implements Supplier<Map<String, TypeInfo>> {

  @Override
  public Map<String, TypeInfo> get() {
    try (IReader ignored = apexIndexProvider.get().getNd().acquireReadLock()) {
      Map<String, TypeInfo> fields = new LinkedHashMap<>();
      for (ApexField field : type.getFields()) {
        fields.put(field.getFieldName().getString(), symbolResolver.lookupTypeInfo(field.getTypeName().getString()));
      }
      return fields;
    }
  }
}
