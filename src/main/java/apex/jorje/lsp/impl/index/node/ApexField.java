/*
 * Index node for one field of an ApexType, storing the field's name and the Apex name of its type.
 * The owner link puts the field in its type's FIELDS list. The (nd, address) constructor wraps a
 * stored record for the registry's factory, and the other constructor allocates a new one.
 */
package apex.jorje.lsp.impl.index.node;

import org.eclipse.jdt.internal.core.nd.*;
import org.eclipse.jdt.internal.core.nd.db.IString;
import org.eclipse.jdt.internal.core.nd.field.*;

public class ApexField extends NdNode {
  public static final StructDef<ApexField> type = StructDef.create(ApexField.class, NdNode.type);
  static final FieldManyToOne<ApexType> PARENT = FieldManyToOne.createOwner(type, ApexType.FIELDS);
  static final FieldString FIELD_NAME = type.addString();
  static final FieldString TYPE_NAME = type.addString();

  static {
    type.done();
  }

  public ApexField(Nd nd, long address) { super(nd, address); }

  public ApexField(Nd nd, ApexType parent, String fieldName, String typeName) {
    super(nd);
    PARENT.put(nd, address, parent);
    FIELD_NAME.put(nd, address, fieldName);
    TYPE_NAME.put(nd, address, typeName);
  }

  public IString getFieldName() { return FIELD_NAME.get(nd, address); }

  public IString getTypeName() { return TYPE_NAME.get(nd, address); }
}
