/*
 * Indexes every .cls file under the workspace root when the service starts. Each file is compiled
 * on its own with an empty namespace, and a file whose compile yields no AST is skipped. For every
 * other file it records an ApexResourceFile with the URI string, scan time and an error flag, then
 * walks the class tree and passes each class's type to a converter bound to that file.
 */
package apex.jorje.lsp.impl.index;

import apex.jorje.lsp.api.document.Document;
import apex.jorje.lsp.api.index.converter.ConverterFactory;
import apex.jorje.lsp.api.services.ApexCompilerService;
import apex.jorje.lsp.impl.index.converter.TypeInfoConverter;
import apex.jorje.lsp.impl.index.node.ApexResourceFile;
import apex.jorje.semantic.ast.compilation.UserClass;
import apex.jorje.semantic.ast.visitor.*;
import apex.jorje.semantic.compiler.CodeUnit;

import com.google.common.util.concurrent.AbstractIdleService;
import com.google.inject.*;

import java.nio.file.*;
import java.util.stream.Stream;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jdt.internal.core.nd.Nd;

@Singleton
public class ApexIndexer extends AbstractIdleService {

  @Inject private Path workspaceRoot;
  @Inject private Provider<ApexIndex> apexIndexProvider;
  @Inject private ApexCompilerService compilerService;
  @Inject private ConverterFactory converterFactory;

  @Override
  protected void startUp() throws Exception {
    Nd nd = apexIndexProvider.get().getNd();
    try (Stream<Path> files = Files.walk(workspaceRoot)) {
      // Iterating the stream through its iterator keeps the loop body out of a lambda, so the
      // checked IOException from readString can propagate; such an exception fails startUp.
      for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".cls"))::iterator) {
        CodeUnit codeUnit = compilerService.compile(new Document(file.toUri(), Files.readString(file), ""));
        if (codeUnit.getNode() == null) {
          continue;
        }
        // The write lock is taken once per file, so readers can get in between files.
        nd.acquireWriteLock(new NullProgressMonitor());
        try {
          ApexResourceFile resourceFile = new ApexResourceFile(nd);
          resourceFile.setFilename(codeUnit.getSourceFile().getKnownName());
          resourceFile.setTimeLastScanned(System.currentTimeMillis());
          resourceFile.setError(!codeUnit.getErrors().isEmpty());
          TypeInfoConverter converter = converterFactory.createTypeInfoConverter(resourceFile);
          codeUnit.getNode().traverse(new AstVisitor<NoopScope>() {
            @Override
            public boolean visit(UserClass node, NoopScope scope) { return true; }

            @Override
            public void visitEnd(UserClass node, NoopScope scope) {
              converter.addType(node.getDefiningType());
            }
          }, NoopScope.get());
        } finally {
          nd.releaseWriteLock();
        }
      }
    }
  }

  @Override
  protected void shutDown() {}
}
