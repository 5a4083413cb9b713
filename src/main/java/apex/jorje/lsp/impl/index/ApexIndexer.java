package apex.jorje.lsp.impl.index;

import apex.jorje.lsp.api.index.converter.ConverterFactory;
import apex.jorje.lsp.api.services.ApexCompilerService;
import apex.jorje.lsp.impl.index.converter.TypeInfoConverter;
import apex.jorje.lsp.impl.index.node.ApexResourceFile;
import apex.jorje.semantic.ast.compilation.UserClass;
import apex.jorje.semantic.ast.visitor.*;
import apex.jorje.semantic.compiler.*;

import com.google.common.util.concurrent.AbstractIdleService;
import com.google.inject.*;

import java.nio.file.*;
import java.util.List;
import java.util.stream.Stream;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jdt.internal.core.nd.Nd;

@Singleton
public class ApexIndexer extends AbstractIdleService {

  private final Path workspaceRoot;
  private final Provider<ApexIndex> apexIndexProvider;
  private final ApexCompilerService compilerService;
  private final ConverterFactory converterFactory;

  @Inject
  public ApexIndexer(
      Path workspaceRoot,
      Provider<ApexIndex> apexIndexProvider,
      ApexCompilerService compilerService,
      ConverterFactory converterFactory) {
    this.workspaceRoot = workspaceRoot;
    this.apexIndexProvider = apexIndexProvider;
    this.compilerService = compilerService;
    this.converterFactory = converterFactory;
  }

  @Override
  protected void startUp() throws Exception {
    Nd nd = apexIndexProvider.get().getNd();
    try (Stream<Path> files = Files.walk(workspaceRoot)) {
      for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".cls"))::iterator) {
        SourceFile sourceFile =
            SourceFile.builder().setKnownName(file.toUri().toString()).setBody(Files.readString(file)).build();
        CodeUnit codeUnit = compilerService.compile(List.of(sourceFile)).get(0);
        if (codeUnit.getNode() == null) { continue; }
        nd.acquireWriteLock(new NullProgressMonitor());
        try {
          ApexResourceFile resourceFile = new ApexResourceFile(nd);
          resourceFile.setFilename(sourceFile.getKnownName());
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
