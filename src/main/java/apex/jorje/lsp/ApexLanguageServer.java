/*
 * Runs an Apex language server over LSP, acting as its own text-document and workspace service.
 * initialize builds a Guice injector for the client's workspace and starts the prelude service.
 * Opened and changed texts go into that injector's document service, and completion requests go to
 * the embedded SOQL strategy from the same injector. The injector is null until initialize runs,
 * so every handler that uses it depends on initialize coming first.
 */
package apex.jorje.lsp;

import apex.jorje.lsp.api.index.converter.ConverterFactory;
import apex.jorje.lsp.api.services.ApexCompilerService;
import apex.jorje.lsp.api.telemetry.TelemetryHandler;
import apex.jorje.lsp.api.workspace.ApexDocumentService;
import apex.jorje.lsp.impl.completions.soql.EmbeddedSoqlCompletionStrategy;
import apex.jorje.lsp.impl.index.converter.TypeInfoConverter;
import apex.jorje.lsp.impl.services.ApexPreludeManagedService;
import apex.jorje.lsp.impl.workspace.InMemoryApexDocumentService;
import apex.jorje.semantic.compiler.CodeUnit;

import com.google.inject.*;

import java.net.URI;
import java.nio.file.*;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import org.eclipse.lsp4j.*;
import org.eclipse.lsp4j.jsonrpc.messages.Either;
import org.eclipse.lsp4j.launch.LSPLauncher;
import org.eclipse.lsp4j.services.*;

public class ApexLanguageServer implements LanguageServer, TextDocumentService, WorkspaceService {

  /**
   * Set by connect; telemetry from the injector is forwarded to this client.
   */
  private LanguageClient client;
  private Injector injector;

  public static void main(String[] args) throws Exception {
    ApexLanguageServer server = new ApexLanguageServer();
    // connect runs before startListening so the client proxy exists before any message arrives;
    // get() blocks until the input stream ends.
    var launcher = LSPLauncher.createServerLauncher(server, System.in, System.out);
    server.connect(launcher.getRemoteProxy());
    launcher.startListening().get();
  }

  /**
   * Builds the object graph for one workspace root. The compiler binding turns each source file
   * into a CodeUnit, and the converter factory makes one TypeInfoConverter per resource file.
   * Tests call this directly with their own telemetry sink.
   */
  public static Injector createInjector(Path workspaceRoot, TelemetryHandler telemetryHandler) {
    return Guice.createInjector(binder -> {
      binder.bind(Path.class).toInstance(workspaceRoot);
      binder.bind(ConverterFactory.class).toInstance(TypeInfoConverter::new);
      binder.bind(ApexCompilerService.class).toInstance(files -> files.stream().map(CodeUnit::new).toList());
      binder.bind(ApexDocumentService.class).to(InMemoryApexDocumentService.class);
      binder.bind(TelemetryHandler.class).toInstance(telemetryHandler);
    });
  }

  @Override
  public CompletableFuture<InitializeResult> initialize(InitializeParams params) {
    // The root URI must convert to a file-system Path.
    injector = createInjector(Paths.get(URI.create(params.getRootUri())), client::telemetryEvent);
    // startAsync returns at once, so this reply can reach the client before the prelude has
    // finished.
    injector.getInstance(ApexPreludeManagedService.class).startAsync();
    ServerCapabilities capabilities = new ServerCapabilities();
    // Full sync makes every change event carry the whole text, which is why didChange reads only
    // the first change.
    capabilities.setTextDocumentSync(TextDocumentSyncKind.Full);
    capabilities.setCompletionProvider(new CompletionOptions());
    return CompletableFuture.completedFuture(new InitializeResult(capabilities));
  }

  @Override
  public CompletableFuture<Object> shutdown() {
    injector.getInstance(ApexPreludeManagedService.class).stopAsync();
    return CompletableFuture.completedFuture(null);
  }

  @Override
  public void exit() { System.exit(0); }

  @Override
  public TextDocumentService getTextDocumentService() { return this; }

  @Override
  public WorkspaceService getWorkspaceService() { return this; }

  public void connect(LanguageClient client) { this.client = client; }

  @Override
  public CompletableFuture<Either<List<CompletionItem>, CompletionList>> completion(CompletionParams params) {
    var strategy = injector.getInstance(EmbeddedSoqlCompletionStrategy.class);
    return CompletableFuture.completedFuture(Either.forLeft(strategy.provideCompletions(params)));
  }

  @Override
  public void didOpen(DidOpenTextDocumentParams params) {
    store(params.getTextDocument().getUri(), params.getTextDocument().getText());
  }

  @Override
  public void didChange(DidChangeTextDocumentParams params) {
    store(params.getTextDocument().getUri(), params.getContentChanges().get(0).getText());
  }

  private void store(String uri, String text) {
    // Editor documents are stored with an empty namespace, and a later open or change for the same
    // URI replaces the earlier text.
    injector.getInstance(ApexDocumentService.class).store(URI.create(uri), text, "");
  }

  @Override
  public void didClose(DidCloseTextDocumentParams params) {}

  @Override
  public void didSave(DidSaveTextDocumentParams params) {}

  @Override
  public void didChangeConfiguration(DidChangeConfigurationParams params) {}

  @Override
  public void didChangeWatchedFiles(DidChangeWatchedFilesParams params) {}
}
