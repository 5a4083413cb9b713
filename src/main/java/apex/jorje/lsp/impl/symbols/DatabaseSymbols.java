/*
 * Adds one method per DML operation to the indexed Database type, under the Nd write lock. Each
 * method is named by the lowercased enum name, so MERGE becomes 'merge'.
 */
package apex.jorje.lsp.impl.symbols;

import apex.jorje.lsp.impl.index.ApexIndex;
import apex.jorje.lsp.impl.index.node.*;
import apex.jorje.semantic.bcl.DmlOperation;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jdt.internal.core.nd.Nd;

/** Adds the DML methods, whose names are keywords, to Database */
public class DatabaseSymbols {

  public void patch(ApexIndex apexIndex) {
    Nd nd = apexIndex.getNd();
    nd.acquireWriteLock(new NullProgressMonitor());
    try {
      // Database must already be indexed with at least one ApexType. Each call adds a further set
      // of methods.
      ApexType database = apexIndex.findExactTypeId("Database").getType();
      for (DmlOperation operation : DmlOperation.ALL) {
        new ApexMethod(nd, database, operation.name().toLowerCase());
      }
    } finally {
      nd.releaseWriteLock();
    }
  }
}
