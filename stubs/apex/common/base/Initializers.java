// Stand-in for the Apex compiler.
package apex.common.base;

import com.google.common.base.*;

public final class Initializers {
  public static <T> Supplier<T> memoize(Supplier<T> initializer) {
    return Suppliers.memoize(initializer);
  }
}
