/*
 * Immutable set of twenty standard Apex namespace names. contains is case-sensitive, so 'system'
 * is not a member.
 */
package apex.jorje.lsp.impl.completions;

import com.google.common.collect.ImmutableSet;

import java.util.Set;

public final class Namespaces {
  public static final Set<String> NAMESPACES =
      ImmutableSet.of(
          "ApexPages", "Approval", "Auth", "Cache", "Canvas", "ConnectApi", "Database", "Dom",
          "Flow", "Messaging", "Metadata", "Process", "QuickAction", "Reports", "Schema", "Search",
          "Site", "Support", "System", "TxnSecurity");
}
