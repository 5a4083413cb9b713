/*
 * Index node for one Apex type compiled from one resource file. Its owner link places it in the
 * file's TYPES, and a plain link ties it to the shared ApexTypeId. It owns lists of ApexField and
 * ApexMethod children. The unit type is stored as the enum name, and the modifiers are stored
 * joined by single spaces.
 */
package apex.jorje.lsp.impl.index.node;

import java.util.List;

import org.eclipse.jdt.internal.core.nd.*;
import org.eclipse.jdt.internal.core.nd.db.IString;
import org.eclipse.jdt.internal.core.nd.field.*;

public class ApexType extends NdNode {
  public static final StructDef<ApexType> type = StructDef.create(ApexType.class, NdNode.type);
  static final FieldManyToOne<ApexResourceFile> FILE = FieldManyToOne.createOwner(type, ApexResourceFile.TYPES);
  static final FieldManyToOne<ApexTypeId> TYPE_ID = FieldManyToOne.create(type, ApexTypeId.TYPES);
  static final FieldString UNIT_TYPE = type.addString();
  static final FieldString MODIFIERS = type.addString();
  static final FieldOneToMany<ApexField> FIELDS = FieldOneToMany.create(type, ApexField.PARENT);
  static final FieldOneToMany<ApexMethod> METHODS = FieldOneToMany.create(type, ApexMethod.PARENT);

  static {
    type.done();
  }

  public ApexType(Nd nd, long address) { super(nd, address); }

  public ApexType(Nd nd, ApexResourceFile file, ApexTypeId typeId, String unitType, String modifiers) {
    super(nd);
    FILE.put(nd, address, file);
    TYPE_ID.put(nd, address, typeId);
    UNIT_TYPE.put(nd, address, unitType);
    MODIFIERS.put(nd, address, modifiers);
  }

  public ApexResourceFile getFile() { return FILE.get(nd, address); }

  public IString getUnitType() { return UNIT_TYPE.get(nd, address); }

  public IString getModifiers() { return MODIFIERS.get(nd, address); }

  /**
   * Decided only by the path. A filename containing '/sobjects/', such as
   * '.sfdx/tools/sobjects/customObjects/Invoice__c.cls', counts as an SObject.
   */
  public boolean isSObject() { return getFile().getFilename().getString().contains("/sobjects/"); }

  public List<ApexField> getFields() { return FIELDS.asList(nd, address); }

  public List<ApexMethod> getMethods() { return METHODS.asList(nd, address); }
}
