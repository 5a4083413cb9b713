/*
 * A Guava idle service that seeds the Apex index at startup and then starts the indexer. It first
 * indexes the built-in types under one resource file. It then collects the standard library's .cls
 * files from the "StandardApexLibrary" classpath resource, whether that is a jar or a directory.
 * Each file is compiled and its types are written under its own resource file, and the Database
 * class is patched after Database.cls. Each step checks under a read lock whether its resource
 * file exists, then writes under a separate write lock, so entries already in the index are
 * skipped. Timing and any exception go into a telemetry record that is sent in every case.
 */
package apex.jorje.lsp.impl.services;

import apex.jorje.lsp.api.index.converter.ConverterFactory;
import apex.jorje.lsp.api.services.ApexCompilerService;
import apex.jorje.lsp.api.telemetry.TelemetryHandler;
import apex.jorje.lsp.api.workspace.ApexDocumentService;
import apex.jorje.lsp.impl.completions.Namespaces;
import apex.jorje.lsp.impl.index.ApexIndex;
import apex.jorje.lsp.impl.index.ApexIndexer;
import apex.jorje.lsp.impl.index.converter.TypeInfoConverter;
import apex.jorje.lsp.impl.index.node.ApexResourceFile;
import apex.jorje.lsp.impl.symbols.ApexStandardTypeInfos;
import apex.jorje.lsp.impl.symbols.DatabaseSymbols;
import apex.jorje.lsp.impl.telemetry.TelemetryData;
import apex.jorje.lsp.impl.utils.TypeInfoCache;
import apex.jorje.semantic.ast.compilation.UserClass;
import apex.jorje.semantic.ast.visitor.AstVisitor;
import apex.jorje.semantic.ast.visitor.NoopScope;
import apex.jorje.semantic.compiler.CodeUnit;
import apex.jorje.semantic.compiler.SourceFile;
import apex.jorje.semantic.symbol.type.InternalTypeInfos;
import apex.jorje.semantic.symbol.type.TypeInfo;
import apex.jorje.semantic.symbol.type.TypeInfos;
import apex.jorje.semantic.symbol.type.common.TypeInfoUtil;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Stopwatch;
import com.google.common.base.Strings;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.google.common.util.concurrent.AbstractIdleService;
import com.google.inject.Inject;
import com.google.inject.Provider;
import com.google.inject.Singleton;

import java.io.IOException;
import java.net.URI;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.eclipse.jdt.internal.core.nd.IReader;
import org.eclipse.jdt.internal.core.nd.Nd;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Guice creates one instance for the whole injector.
 */
@Singleton
public class ApexPreludeManagedService extends AbstractIdleService {

  /**
   * Name of the resource file that holds the built-in types; once it exists, startup skips
   * rebuilding them.
   */
  public static final String APEX_BUILT_IN_TYPES_URI = "memory://apex-built-in-types";
  public static final String STANDARD_APEX_LIBRARY = "StandardApexLibrary";
  /**
   * Prefix for the uris that standard-library classes are stored and indexed under.
   */
  public static final String JAR_URI_SCHEME = "jar://";
  private static final Logger logger = LoggerFactory.getLogger(ApexPreludeManagedService.class);

  private final ApexCompilerService compilerService;
  private final Provider<ApexIndex> apexIndexProvider;
  private final ConverterFactory converterFactory;
  private final ApexIndexer apexIndexer;
  private final TelemetryHandler telemetryHandler;
  private final ApexDocumentService documentService;

  @Inject
  public ApexPreludeManagedService(
    Provider<ApexIndex> apexIndexProvider,
    ApexCompilerService compilerService,
    ConverterFactory converterFactory,
    ApexIndexer apexIndexer,
    TelemetryHandler telemetryHandler,
    ApexDocumentService documentService) {
    this.compilerService = compilerService;
    this.apexIndexProvider = apexIndexProvider;
    this.converterFactory = converterFactory;
    this.apexIndexer = apexIndexer;
    this.telemetryHandler = telemetryHandler;
    this.documentService = documentService;
  }

  /**
   * Scan Apex built-in/system types, users should be able to immediately use the Apex language
   */
  @Override
  public void startUp() throws Exception {
    Stopwatch stopwatch = Stopwatch.createStarted();
    TelemetryData telemetryData = new TelemetryData("ApexPrelude-startup");

    logger.info("Scanning built-in and system Apex types.");
    try {
      scanBuiltinTypeInfosIfNecessary();

      // getResource returns null when the resource is missing. The exception that follows is
      // caught below, so the indexer is not started.
      URI standardLibUri = ApexPreludeManagedService.class.getClassLoader().getResource(STANDARD_APEX_LIBRARY).toURI();
      SourceFilesCollector sourceCollector = new SourceFilesCollector(standardLibUri, documentService);

      scanApexStandardLibraryIfNecessary(sourceCollector.collectSources());

      // Reached only when both scans finish without throwing.
      apexIndexer.startAsync();
    } catch (Exception e) {
      // The exception is recorded rather than rethrown, so startUp returns normally.
      telemetryData.add(e);
    } finally {
      stopwatch.stop();
      telemetryData.addExecutionTime(stopwatch.elapsed(TimeUnit.MILLISECONDS));
      telemetryHandler.send(telemetryData);
    }

    // The stopwatch is already stopped, so this logs the same total that telemetry recorded.
    logger.info(
        "Scanning built-in and system Apex types took {} ms.",
        stopwatch.elapsed(TimeUnit.MILLISECONDS));
  }

  @Override
  public void shutDown() throws Exception {
    logger.info("Prelude Service shutting down.");
  }

  @Override
  public String serviceName() {
    return "Apex Prelude Service";
  }

  @VisibleForTesting
  void scanBuiltinTypeInfosIfNecessary() {
    ApexIndex apexIndex = apexIndexProvider.get();
    Nd nd = apexIndex.getNd();
    // The read lock is released before the write lock is taken below. The check and the write are
    // therefore separate lock holds.
    try (IReader ignored = nd.acquireReadLock()) {
      if (apexIndex.getResourceFile(APEX_BUILT_IN_TYPES_URI) != null) {
        return;
      }
    }

    // Taken outside the try so that the finally block only releases a lock that was acquired.
    nd.acquireWriteLock(new NullProgressMonitor());
    try {
      ApexResourceFile resourceFile = new ApexResourceFile(nd);
      resourceFile.setFilename(APEX_BUILT_IN_TYPES_URI);
      resourceFile.setTimeLastScanned(System.currentTimeMillis());
      // Built-in types come from compiler constants, not source, so the entry is never marked as
      // an error.
      resourceFile.setError(false);
      TypeInfoConverter converter = converterFactory.createTypeInfoConverter(resourceFile);
      // Backed by a HashSet, so the types are converted in no fixed order.
      Set<TypeInfo> builtInTypes =
          Sets.newHashSet(
              TypeInfos.OBJECT,
              TypeInfos.BLOB,
              TypeInfos.CURRENCY,
              TypeInfos.ID,
              TypeInfos.VOID,
              TypeInfos.DECIMAL,
              TypeInfos.DOUBLE,
              TypeInfos.LONG,
              TypeInfos.INTEGER,
              TypeInfos.BOOLEAN,
              TypeInfos.STRING,
              TypeInfos.DATE_TIME,
              TypeInfos.DATE,
              TypeInfos.LIST,
              TypeInfos.SET,
              TypeInfos.MAP,
              TypeInfos.EXCEPTION,
              TypeInfos.SOBJECT,
              InternalTypeInfos.ENUM,
              ApexStandardTypeInfos.APEX_OBJECT,
              ApexStandardTypeInfos.APEX_EXCEPTION);
      for (TypeInfo builtInType : builtInTypes) {
        converter.addType(builtInType);
        // Each type is also registered in TypeInfoCache, besides being written to the index.
        TypeInfoCache.addBuiltInTypeInfo(builtInType);
      }
    } finally {
      nd.releaseWriteLock();
    }
  }

  @VisibleForTesting
  private void scanApexStandardLibraryIfNecessary(List<SourceFile> sourceFiles) {
    ApexIndex apexIndex = apexIndexProvider.get();
    Nd nd = apexIndex.getNd();
    // All files are compiled first. Each resulting unit is then checked and written under its own
    // locks.
    for (CodeUnit codeUnit : compilerService.compile(sourceFiles)) {
      try (IReader ignored = nd.acquireReadLock()) {
        if (apexIndex.getResourceFile(codeUnit.getSourceFile().getKnownName()) != null) {
          continue;
        }
      }

      nd.acquireWriteLock(new NullProgressMonitor());
      try {
        ApexResourceFile resourceFile = new ApexResourceFile(nd);
        resourceFile.setFilename(codeUnit.getSourceFile().getKnownName());
        resourceFile.setTimeLastScanned(System.currentTimeMillis());
        // The flag is set when the unit has any compile errors, but its types are still added.
        resourceFile.setError(!codeUnit.getErrors().isEmpty());
        TypeInfoConverter converter = converterFactory.createTypeInfoConverter(resourceFile);
        converter.addType(codeUnit.getType());

        // We want to visit each user class and add the type information to the index
        // Codeunit type is already added above - so visit user class will work fine assuming it is the top level
        // else obtain the definition from the type and add it.
        codeUnit.getNode().traverse(new AstVisitor<NoopScope>() {

          @Override
          public boolean visit(UserClass node, NoopScope scope) {
            // Returning true descends into the class body, which is how inner classes are reached.
            return true;
          }

          @Override
          public void visitEnd(UserClass node, NoopScope scope) {
            super.visitEnd(node, scope);
            if (TypeInfoUtil.isTopLevel(node.getDefiningType())) {
              return;
            }

            insertTypeInfo(codeUnit, nd, node.getDefiningType());
          }

          private void insertTypeInfo(CodeUnit codeUnit, Nd nd, TypeInfo type) {
            // Each nested type gets a new converter bound to the same resource file as the unit.
            TypeInfoConverter converter = converterFactory.createTypeInfoConverter(resourceFile);
            converter.addType(type);
          }
        }, NoopScope.get());

      } finally {
        nd.releaseWriteLock();
      }
      // Patch Database.* class
      if (codeUnit.getSourceFile().getKnownName().contains("Database.cls")) {
        logger.info("Patching standard library for System.Database.* methods");
        new DatabaseSymbols().patch(apexIndexProvider.get());
        logger.info("Done patching standard library for System.Database.* methods");
      }
    }
  }

  /** Collects apex files in an apex jar */
  @VisibleForTesting
  static final class SourceFilesCollector {

    /**
     * Each standard library class should be at:
     * /StandardApexLibrary/namespace/name of class.cls
     *
     * <p>We want to get the classes name - thus extract the namespace and class name pieces here
     */
    static final int NAMESPACE_AND_CLASS_PARTS = 2;

    private final URI uri;
    private final ApexDocumentService documentService;

    SourceFilesCollector(URI uri, ApexDocumentService documentService) {
      this.uri = uri;
      this.documentService = documentService;
    }

    List<SourceFile> collectSources() {
      List<SourceFile> sourceFiles = Lists.newArrayList();

      try {
        loadAndVisitSources(
            new SimpleFileVisitor<Path>() {
              @Override
              public FileVisitResult visitFile(Path file, BasicFileAttributes attrs)
                  throws IOException {
                addApexClassFiles(file, sourceFiles);
                return FileVisitResult.CONTINUE;
              }
            });
      } catch (IOException e) {
        logger.error("Unable to analyze built-in standard type from filesystem", e);
      }

      return sourceFiles;
    }

    void loadAndVisitSources(SimpleFileVisitor<Path> visitor) throws IOException {
      Path path;
      FileSystem fs = null;
      // A jar uri needs a zip file system to be opened before its entries can be walked. A plain
      // directory uri maps straight to a path.
      if (uri.getScheme().startsWith("jar")) {
        fs = FileSystems.newFileSystem(uri, Maps.newHashMap());
        // Inside the jar, the walk starts at the StandardApexLibrary directory.
        path = fs.getPath(STANDARD_APEX_LIBRARY);
      } else {
        path = Paths.get(uri);
      }

      try {
        Files.walkFileTree(path, visitor);
      } finally {
        // Only a file system opened here is closed; directory paths need no cleanup.
        if (fs != null) {
          fs.close();
        }
      }
    }

    void addApexClassFiles(Path file, List<SourceFile> sourceFiles) throws IOException {
      // Files without the .cls extension are skipped.
      if (!file.toString().endsWith(".cls")) {
        return;
      }

      String namespace = "";
      // For example, /StandardApexLibrary/System/String.cls has 3 name parts, so the namespace is
      // part 1, "System". A file placed directly in StandardApexLibrary has 2 parts and keeps the
      // empty namespace.
      if (file.getNameCount() > NAMESPACE_AND_CLASS_PARTS) {
        // the directory holding the class file names its namespace
        namespace = file.getName(file.getNameCount() - NAMESPACE_AND_CLASS_PARTS).toString();
      }

      addKosherNamespacedClass(file, sourceFiles, namespace);
    }

    /**
     * Adds the class if its namespace is known or empty, under a jar:// uri starting at
     * /StandardApexLibrary/
     */
    void addKosherNamespacedClass(Path file, List<SourceFile> sourceFiles, String namespace)
        throws IOException {
      // Classes whose namespace is neither listed nor empty are dropped without a log entry.
      if (Namespaces.NAMESPACES.contains(namespace) || Strings.isNullOrEmpty(namespace)) {
        String fileName = file.toUri().toString();
        int index = Math.max(0, fileName.indexOf("/" + STANDARD_APEX_LIBRARY));
        String uriPath = JAR_URI_SCHEME + fileName.substring(index);

        // new String(bytes) decodes the file with the platform default charset.
        SourceFile sourceFile =
            SourceFile.builder()
                .setNamespace(apex.jorje.semantic.compiler.Namespaces.create(namespace))
                .setBody(new String(Files.readAllBytes(file)))
                .setKnownName(uriPath)
                .build();

        sourceFiles.add(sourceFile);
        // The document service stores the same text under the same uri that later becomes the
        // index key.
        documentService.store(URI.create(uriPath), sourceFile.getBody(), namespace);
      }
    }
  }
}
