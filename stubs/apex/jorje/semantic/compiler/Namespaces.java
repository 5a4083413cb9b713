// Stand-in for the Apex compiler.
package apex.jorje.semantic.compiler;

import com.google.common.base.Strings;

public final class Namespaces {
  public static String create(String name) { return Strings.nullToEmpty(name); }
}
