// Stand-in for the Apex compiler.
package apex.jorje.semantic.symbol.type;

import java.util.*;

public abstract class TypeInfo {
  private final AbstractTypeInfo.Builder<?, ?> builder;

  TypeInfo(AbstractTypeInfo.Builder<?, ?> builder) { this.builder = builder; }

  public String getApexName() { return builder.apexName; }

  public String getBytecodeName() { return builder.bytecodeName; }

  public String getNamespace() { return builder.namespace; }

  public UnitType getUnitType() { return builder.unitType; }

  public Set<String> getModifiers() { return builder.modifiers; }

  public Map<String, TypeInfo> getFields() { return builder.fields.get(); }

  public Set<String> getMethods() { return builder.methods; }
}
