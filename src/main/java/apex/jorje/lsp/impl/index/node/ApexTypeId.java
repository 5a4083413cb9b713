/*
 * Index node that names an Apex type once, keyed by Apex name in ApexIndex.TYPE_IDS, and also
 * stores the type's bytecode name and namespace. Every ApexType added under that name links back
 * to it through TYPES.
 */
package apex.jorje.lsp.impl.index.node;

import apex.jorje.lsp.impl.index.ApexIndex;

import org.eclipse.jdt.internal.core.nd.*;
import org.eclipse.jdt.internal.core.nd.db.IString;
import org.eclipse.jdt.internal.core.nd.field.*;

public class ApexTypeId extends NdNode {
  public static final StructDef<ApexTypeId> type = StructDef.create(ApexTypeId.class, NdNode.type);
  public static final FieldSearchKey<ApexIndex> APEX_NAME = FieldSearchKey.create(type, ApexIndex.TYPE_IDS);
  static final FieldString BYTECODE_NAME = type.addString();
  static final FieldString APEX_NAMESPACE = type.addString();
  static final FieldOneToMany<ApexType> TYPES = FieldOneToMany.create(type, ApexType.TYPE_ID);

  static {
    type.done();
  }

  public ApexTypeId(Nd nd, long address) { super(nd, address); }

  public ApexTypeId(Nd nd, String apexName, String bytecodeName, String apexNamespace) {
    super(nd);
    APEX_NAME.put(nd, address, apexName);
    BYTECODE_NAME.put(nd, address, bytecodeName);
    APEX_NAMESPACE.put(nd, address, apexNamespace);
  }

  public ApexType getType() {
    // Gives the first linked ApexType, or null when no type has been added under this id.
    return TYPES.isEmpty(nd, address) ? null : TYPES.get(nd, address, 0);
  }

  public IString getApexName() { return APEX_NAME.get(nd, address); }

  public IString getBytecodeName() { return BYTECODE_NAME.get(nd, address); }

  public IString getApexNamespace() { return APEX_NAMESPACE.get(nd, address); }
}
