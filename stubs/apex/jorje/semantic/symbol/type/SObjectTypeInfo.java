// Stand-in for the Apex compiler.
package apex.jorje.semantic.symbol.type;

import com.google.common.collect.ImmutableList;

import java.util.List;

public class SObjectTypeInfo extends AbstractTypeInfo {
  public static final List<TypeInfo> SHARED_PARENT_TABLE = ImmutableList.of(TypeInfos.SOBJECT);

  protected SObjectMetadata metadata;

  protected SObjectTypeInfo(Builder<?, ?> builder) { super(builder); }
}
