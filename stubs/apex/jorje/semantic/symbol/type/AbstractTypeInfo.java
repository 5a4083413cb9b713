// Stand-in for the Apex compiler. Nothing reads a type's parents or basic type here.
package apex.jorje.semantic.symbol.type;

import apex.jorje.semantic.symbol.type.visitor.TypeInfoVisitor;

import com.google.common.collect.*;

import java.util.*;
import java.util.function.Supplier;

public abstract class AbstractTypeInfo extends TypeInfo {
  protected AbstractTypeInfo(Builder<?, ?> builder) { super(builder); }

  public CodeUnitDetails getCodeUnitDetails() { return null; }

  public <T> T accept(TypeInfoVisitor<T> visitor) { return visitor.visit(this); }

  @SuppressWarnings("unchecked")
  public abstract static class Builder<B extends Builder<B, T>, T extends TypeInfo> {
    String apexName;
    String bytecodeName;
    String namespace = "";
    UnitType unitType = UnitType.CLASS;
    Set<String> modifiers = ImmutableSet.of();
    Supplier<Map<String, TypeInfo>> fields = ImmutableMap::of;
    Set<String> methods = ImmutableSet.of();

    public B setApexName(String apexName) {
      this.apexName = apexName;
      return (B) this;
    }

    public B setBytecodeName(String bytecodeName) {
      this.bytecodeName = bytecodeName;
      return (B) this;
    }

    public B setNamespace(String namespace) {
      this.namespace = namespace;
      return (B) this;
    }

    public B setUnitType(UnitType unitType) {
      this.unitType = unitType;
      return (B) this;
    }

    public B setModifiers(Set<String> modifiers) {
      this.modifiers = modifiers;
      return (B) this;
    }

    public B setParents(List<TypeInfo> parents) { return (B) this; }

    public B setFields(Supplier<Map<String, TypeInfo>> fields) {
      this.fields = fields;
      return (B) this;
    }

    public B setMethods(Set<String> methods) {
      this.methods = methods;
      return (B) this;
    }

    public B setBasicType(BasicType basicType) { return (B) this; }

    public abstract T build();
  }

  public static class StandardBuilder extends Builder<StandardBuilder, TypeInfo> {
    @Override
    public TypeInfo build() {
      return new AbstractTypeInfo(this) {};
    }
  }
}
