/*
 * Wraps an index entry (ApexTypeId) in an SObjectTypeInfo, so that SObjects known only from the
 * index behave as SObject types. Builder.build takes the index read lock and copies in names, unit
 * type, namespace and modifiers. It also sets the shared parent table, a lazily built field table,
 * the standard SObject methods and one fixed metadata value. The constructor runs inside that lock
 * too, because it reads the type's file to build its source file and code-unit details.
 * setApexTypeId must be called before build.
 */
package apex.jorje.lsp.impl.index.symbol;

import apex.common.base.Initializers;
import apex.jorje.lsp.impl.index.ApexIndex;
import apex.jorje.lsp.impl.index.node.ApexTypeId;
import apex.jorje.lsp.impl.utils.SfdxProjects;
import apex.jorje.semantic.bcl.DmlOperation;
import apex.jorje.semantic.bcl.SObjectMethods;
import apex.jorje.semantic.compiler.Namespaces;
import apex.jorje.semantic.compiler.SourceFile;
import apex.jorje.semantic.symbol.resolver.SymbolResolver;
import apex.jorje.semantic.symbol.type.AbstractTypeInfo;
import apex.jorje.semantic.symbol.type.BasicType;
import apex.jorje.semantic.symbol.type.CodeUnitDetails;
import apex.jorje.semantic.symbol.type.SObjectMetadata;
import apex.jorje.semantic.symbol.type.SObjectTypeInfo;
import apex.jorje.semantic.symbol.type.UnitType;
import apex.jorje.semantic.symbol.type.visitor.TypeInfoVisitor;

import com.google.inject.Provider;

import org.eclipse.jdt.internal.core.nd.IReader;

/**
 * This is a TypeInfo wrapper around a {@link ApexTypeId}
 * If casting to {@link SObjectTypeInfo} is done on this type, type info specific
 * behaviour for SObjects will still happen
 */
public class VirtualSObjectTypeInfo extends SObjectTypeInfo {

  private final VirtualCodeUnitDetails codeUnit;

  private VirtualSObjectTypeInfo(VirtualSObjectTypeInfo.Builder builder) {
    super(builder);
    metadata = builder.metadata;
    // The known name is the file name captured in build. The same file-based flag sets both the
    // file-based and the trusted property.
    SourceFile sourceFile =
        new SourceFile.Builder()
            .setKnownName(builder.uri)
            .setFileBased(builder.typeId.getType().getFile().isFileBased())
            .setTrusted(builder.typeId.getType().getFile().isFileBased())
            .build();
    this.codeUnit = new VirtualCodeUnitDetails(this, sourceFile, true);
  }

  @Override
  public CodeUnitDetails getCodeUnitDetails() {
    return codeUnit;
  }

  @Override
  public <T> T accept(TypeInfoVisitor<T> visitor) {
    // The visit overload is chosen statically from this class's type.
    return visitor.visit(this);
  }

  public static class Builder
      extends AbstractTypeInfo.Builder<VirtualSObjectTypeInfo.Builder, VirtualSObjectTypeInfo> {

    private final Provider<ApexIndex> apexIndexProvider;
    private final SymbolResolver symbolResolver;
    /**
     * Must be set through setApexTypeId before build, which dereferences it.
     */
    private ApexTypeId typeId;
    // Fixed SObject metadata shared by all virtual SObjects
    private final SObjectMetadata metadata =
        SObjectMetadata.builder()
            .setSupportedDml(DmlOperation.ALL)
            .setTriggerable(true)
            .setCustomEntitySObjectType(SObjectMetadata.CustomEntitySObjectType.OTHER)
            .setUnionParent(null)
            .setCustomizableSetupEntity(false)
            .setEditable(false)
            .setPlatformEvent(false)
            .build();
    /**
     * Filled in build from the type's file name, then read by the constructor as the source file's
     * known name.
     */
    private String uri;

    public Builder(SymbolResolver symbolResolver, Provider<ApexIndex> apexIndexProvider) {
      this.symbolResolver = symbolResolver;
      this.apexIndexProvider = apexIndexProvider;
    }

    public VirtualSObjectTypeInfo.Builder setApexTypeId(ApexTypeId typeId) {
      this.typeId = typeId;
      return this;
    }

    @Override
    public VirtualSObjectTypeInfo build() {
      // The read lock covers every index read here, including those in the constructor called at
      // the end.
      try (IReader ignored = apexIndexProvider.get().getNd().acquireReadLock()) {
        uri = typeId.getType().getFile().getFilename().getString();

        setApexName(typeId.getApexName().getString());
        setBytecodeName(typeId.getBytecodeName().getString());
        setUnitType(unitTypeFrom(typeId.getType().getUnitType().getString()));
        setNamespace(Namespaces.create(typeId.getApexNamespace().getString()));
        setNamespace(Namespaces.create(SfdxProjects.getNamespaceForSObject(uri)));
        setModifiers(Modifiers.toModifierGroup(typeId.getType().getModifiers().getString()));
        setParents(SHARED_PARENT_TABLE);
        // Memoized, so the field table is built from the index on first access and then reused.
        setFields(Initializers.memoize(new VirtualFieldTableInitializer(symbolResolver, apexIndexProvider, typeId.getType())));
        setMethods(SObjectMethods.get());
        setBasicType(BasicType.SOBJECT);

        return new VirtualSObjectTypeInfo(this);
      }
    }

    private UnitType unitTypeFrom(String unitType) {
      // valueOf needs an exact enum constant name; any other stored string throws
      // IllegalArgumentException.
      return UnitType.valueOf(unitType);
    }
  }
}
