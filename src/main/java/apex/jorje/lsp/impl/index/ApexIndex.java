/*
 * Owns one Eclipse Nd database in a temporary file and two search indexes on its root record:
 * resource files by filename and type ids by Apex name. The constructor registers a factory for
 * each node class so that stored records can be read back as objects. Every lookup searches from
 * the fixed root address, and the callers shown here hold the Nd read or write lock around these
 * lookups.
 */
package apex.jorje.lsp.impl.index;

import apex.jorje.lsp.impl.index.node.*;

import com.google.inject.Singleton;

import java.io.*;
import java.util.List;

import org.eclipse.jdt.internal.core.nd.*;
import org.eclipse.jdt.internal.core.nd.db.Database;
import org.eclipse.jdt.internal.core.nd.field.*;
import org.eclipse.jdt.internal.core.nd.field.FieldSearchIndex.SearchCriteria;

@Singleton
public class ApexIndex {
  // Abstract: no node factory makes the root.
  public static final StructDef<ApexIndex> type = StructDef.createAbstract(ApexIndex.class);
  public static final FieldSearchIndex<ApexResourceFile> FILES =
      FieldSearchIndex.create(type, ApexResourceFile.FILENAME);
  public static final FieldSearchIndex<ApexTypeId> TYPE_IDS =
      FieldSearchIndex.create(type, ApexTypeId.APEX_NAME);
  /**
   * The root record is the first record in the database's data area.
   */
  private static final long ROOT = Database.DATA_AREA_OFFSET;

  static {
    // done() seals the struct layout, so it must run after both indexes above have been added.
    type.done();
  }

  private final Nd nd;

  public ApexIndex() throws IOException {
    File file = File.createTempFile("apex-index", ".db");
    // The temporary file is removed right away, so the database is created at that path with no
    // existing file in place.
    file.delete();
    file.deleteOnExit();
    NdNodeTypeRegistry<NdNode> registry = new NdNodeTypeRegistry<>();
    // Each node class needs its own registry id, and its factory turns a stored record back into
    // that class.
    registry.register(1, ApexResourceFile.type.getFactory());
    registry.register(2, ApexTypeId.type.getFactory());
    registry.register(3, ApexType.type.getFactory());
    registry.register(4, ApexField.type.getFactory());
    registry.register(5, ApexMethod.type.getFactory());
    nd = new Nd(file, registry, 1, 1, 1);
  }

  public Nd getNd() { return nd; }

  public ApexResourceFile getResourceFile(String filename) {
    return FILES.findFirst(nd, ROOT, SearchCriteria.create(filename));
  }

  public List<ApexTypeId> fuzzyFindTypeIds(String prefix) {
    // Matches type ids whose names start with the prefix, ignoring case. The test's indexed()
    // passes an empty prefix to list every type id.
    return TYPE_IDS.findAll(nd, ROOT, SearchCriteria.create(prefix).prefix(true).matchCase(false));
  }

  public ApexTypeId findExactTypeId(String apexName) { return findExactTypeId(nd, apexName); }

  /**
   * Returns null when no type id has exactly this name. The static form serves callers that hold
   * only an Nd.
   */
  public static ApexTypeId findExactTypeId(Nd nd, String apexName) {
    return TYPE_IDS.findFirst(nd, ROOT, SearchCriteria.create(apexName));
  }
}
