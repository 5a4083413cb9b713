/*
 * Index node for one indexed source, keyed by filename in ApexIndex.FILES and owning the ApexTypes
 * read from it. It also records the time of the last scan and a one-byte error flag.
 */
package apex.jorje.lsp.impl.index.node;

import apex.jorje.lsp.impl.index.ApexIndex;

import org.eclipse.jdt.internal.core.nd.*;
import org.eclipse.jdt.internal.core.nd.db.IString;
import org.eclipse.jdt.internal.core.nd.field.*;

public class ApexResourceFile extends NdNode {
  public static final StructDef<ApexResourceFile> type = StructDef.create(ApexResourceFile.class, NdNode.type);
  public static final FieldSearchKey<ApexIndex> FILENAME = FieldSearchKey.create(type, ApexIndex.FILES);
  static final FieldLong TIME_LAST_SCANNED = type.addLong();
  static final FieldByte ERROR = type.addByte();
  static final FieldOneToMany<ApexType> TYPES = FieldOneToMany.create(type, ApexType.FILE);

  static {
    type.done();
  }

  public ApexResourceFile(Nd nd, long address) { super(nd, address); }

  public ApexResourceFile(Nd nd) { super(nd); }

  public IString getFilename() { return FILENAME.get(nd, address); }

  public void setFilename(String filename) { FILENAME.put(nd, address, filename); }

  public void setTimeLastScanned(long time) { TIME_LAST_SCANNED.put(nd, address, time); }

  /**
   * Stored as 1 for true and 0 for false.
   */
  public void setError(boolean error) { ERROR.put(nd, address, (byte) (error ? 1 : 0)); }

  public boolean isFileBased() { return getFilename().getString().startsWith("file:"); }
}
