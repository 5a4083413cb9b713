// Stand-in for the Apex compiler.
package apex.jorje.semantic.bcl;

import com.google.common.collect.ImmutableSet;

import java.util.Set;

public enum DmlOperation {
  INSERT,
  UPDATE,
  UPSERT,
  DELETE,
  UNDELETE,
  MERGE;

  public static final Set<DmlOperation> ALL = ImmutableSet.copyOf(values());
}
