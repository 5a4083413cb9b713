// Stand-in for the Apex compiler. Nothing reads SObject metadata here, so it keeps none.
package apex.jorje.semantic.symbol.type;

import apex.jorje.semantic.bcl.DmlOperation;

import java.util.Set;

public class SObjectMetadata {
  public enum CustomEntitySObjectType { OTHER }

  public static Builder builder() { return new Builder(); }

  public static class Builder {
    public Builder setSupportedDml(Set<DmlOperation> supportedDml) { return this; }

    public Builder setTriggerable(boolean triggerable) { return this; }

    public Builder setCustomEntitySObjectType(CustomEntitySObjectType type) { return this; }

    public Builder setUnionParent(TypeInfo unionParent) { return this; }

    public Builder setCustomizableSetupEntity(boolean customizableSetupEntity) { return this; }

    public Builder setEditable(boolean editable) { return this; }

    public Builder setPlatformEvent(boolean platformEvent) { return this; }

    public SObjectMetadata build() { return new SObjectMetadata(); }
  }
}
