/*
 * Copies one compiled type into the index as an ApexType under the converter's resource file, with
 * one child node per field and one per method. An existing type id with the same Apex name is
 * reused, so types sharing a name share one ApexTypeId. The caller must hold the Nd write lock.
 */
package apex.jorje.lsp.impl.index.converter;

import apex.jorje.lsp.impl.index.ApexIndex;
import apex.jorje.lsp.impl.index.node.*;
import apex.jorje.semantic.symbol.type.TypeInfo;

import org.eclipse.jdt.internal.core.nd.Nd;

public record TypeInfoConverter(ApexResourceFile resourceFile) {

  public void addType(TypeInfo typeInfo) {
    Nd nd = resourceFile.getNd();
    ApexTypeId typeId = ApexIndex.findExactTypeId(nd, typeInfo.getApexName());
    if (typeId == null) {
      typeId = new ApexTypeId(nd, typeInfo.getApexName(), typeInfo.getBytecodeName(), typeInfo.getNamespace());
    }
    // Modifiers are joined with single spaces; Modifiers.toModifierGroup splits them again.
    String modifiers = String.join(" ", typeInfo.getModifiers());
    ApexType type = new ApexType(nd, resourceFile, typeId, typeInfo.getUnitType().name(), modifiers);
    typeInfo.getFields().forEach((name, field) -> new ApexField(nd, type, name, field.getApexName()));
    typeInfo.getMethods().forEach(name -> new ApexMethod(nd, type, name));
  }
}
