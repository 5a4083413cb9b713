/*
 * Index node for one method name under an ApexType; the owner link lists it in the type's METHODS.
 * The two-argument constructor wraps a stored record, and the other allocates and fills a new one.
 */
package apex.jorje.lsp.impl.index.node;

import org.eclipse.jdt.internal.core.nd.*;
import org.eclipse.jdt.internal.core.nd.db.IString;
import org.eclipse.jdt.internal.core.nd.field.*;

public class ApexMethod extends NdNode {
  public static final StructDef<ApexMethod> type = StructDef.create(ApexMethod.class, NdNode.type);
  static final FieldManyToOne<ApexType> PARENT = FieldManyToOne.createOwner(type, ApexType.METHODS);
  static final FieldString METHOD_NAME = type.addString();

  static {
    type.done();
  }

  public ApexMethod(Nd nd, long address) { super(nd, address); }

  public ApexMethod(Nd nd, ApexType parent, String methodName) {
    super(nd);
    PARENT.put(nd, address, parent);
    METHOD_NAME.put(nd, address, methodName);
  }

  public IString getMethodName() { return METHOD_NAME.get(nd, address); }
}
