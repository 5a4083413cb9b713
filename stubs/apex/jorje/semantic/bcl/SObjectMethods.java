// Stand-in for the Apex compiler.
package apex.jorje.semantic.bcl;

import com.google.common.collect.ImmutableSet;

import java.util.Set;

public final class SObjectMethods {
  private static final Set<String> METHODS =
      ImmutableSet.of("addError", "clone", "get", "getSObjectType", "put");

  public static Set<String> get() { return METHODS; }
}
