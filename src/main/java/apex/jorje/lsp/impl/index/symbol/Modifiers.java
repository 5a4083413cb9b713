/*
 * Splits space-joined modifiers into an immutable set and skips empty pieces, so 'public  static'
 * gives {public, static}.
 */
package apex.jorje.lsp.impl.index.symbol;

import com.google.common.base.Splitter;
import com.google.common.collect.ImmutableSet;

import java.util.Set;

public final class Modifiers {
  public static Set<String> toModifierGroup(String modifiers) {
    return ImmutableSet.copyOf(Splitter.on(' ').omitEmptyStrings().split(modifiers));
  }
}
