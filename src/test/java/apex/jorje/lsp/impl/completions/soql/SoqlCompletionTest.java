/*
 * Exercises SOQL completion and indexing against the test workspace resource. indexWorkspace
 * builds one shared injector, starts the prelude and waits for the indexer, so every test reads
 * the same index and the same telemetry list. The completion test instead drives a fresh server,
 * whose initialize builds its own injector. The helpers read the index under the Nd read lock.
 */
package apex.jorje.lsp.impl.completions.soql;

import static org.junit.Assert.*;

import apex.jorje.lsp.ApexLanguageServer;
import apex.jorje.lsp.impl.index.*;
import apex.jorje.lsp.impl.index.symbol.VirtualSObjectTypeInfo;
import apex.jorje.lsp.impl.services.ApexPreludeManagedService;
import apex.jorje.semantic.symbol.resolver.SymbolResolver;
import apex.jorje.semantic.symbol.type.TypeInfos;

import com.google.common.collect.Iterables;
import com.google.gson.Gson;
import com.google.inject.*;

import java.lang.reflect.Proxy;
import java.nio.file.*;
import java.util.*;

import org.eclipse.jdt.internal.core.nd.IReader;
import org.eclipse.lsp4j.*;
import org.eclipse.lsp4j.services.LanguageClient;
import org.junit.*;

public class SoqlCompletionTest {
  /**
   * Filled by the shared injector's telemetry handler with Gson JSON strings; the prelude test
   * expects the startup event first.
   */
  private static final List<String> events = new ArrayList<>();
  private static Path root;
  private static Injector injector;
  private static Provider<ApexIndex> index;
  private final ApexLanguageServer server = new ApexLanguageServer();

  @BeforeClass
  public static void indexWorkspace() throws Exception {
    root = Paths.get(SoqlCompletionTest.class.getResource("/workspace").toURI());
    injector = ApexLanguageServer.createInjector(root, data -> events.add(new Gson().toJson(data)));
    injector.getInstance(ApexPreludeManagedService.class).startAsync().awaitRunning();
    injector.getInstance(ApexIndexer.class).awaitRunning();
    index = injector.getProvider(ApexIndex.class);
  }

  @Test
  public void completesTheEmbeddedSoqlQueryAtTheCursor() throws Exception {
    Class<?>[] client = {LanguageClient.class};
    // The proxy client answers every call with null, so the server's telemetry goes nowhere.
    server.connect((LanguageClient) Proxy.newProxyInstance(getClass().getClassLoader(), client, (p, m, a) -> null));
    InitializeParams init = new InitializeParams();
    init.setRootUri(root.toUri().toString());
    server.initialize(init);
    String query = "SELECT Name FROM Contact WHERE Name = 'x'";
    String text = "class Foo {\n  Object a = [SELECT Id FROM Account];\n  Object b = [" + query + "];\n}";
    server.didOpen(new DidOpenTextDocumentParams(new TextDocumentItem("file:///Foo.cls", "apex", 1, text)));

    for (int character : new int[] {13, 14 + query.length()}) {
      CompletionItem item = Iterables.getOnlyElement(complete("file:///Foo.cls", 2, character));
      assertEquals("SOQL", item.getLabel());
      assertEquals(CompletionItemKind.Snippet, item.getKind());
      assertEquals(query, item.getDetail());
    }
    assertEquals(List.of(), complete("file:///Foo.cls", 2, 12));
    assertEquals(List.of(), complete("file:///Unknown.cls", 2, 13));
    assertEquals(List.of(), complete("file:///Foo.cls", 9, 0));
  }

  @Test
  public void preludeIndexesBuiltInsAndTheLibraryOnce() throws Exception {
    List<String> indexed = indexed();
    assertTrue(indexed.containsAll(List.of("String", "Enum", "System.Object", "Database.SaveResult", "merge")));
    // The first event must be the startup timing, with only a name and a whole-number time.
    assertTrue(events.get(0).matches("\\{\"name\":\"ApexPrelude-startup\",\"executionTime\":\\d+}"));

    // Running startUp again must leave the indexed names unchanged.
    injector.getInstance(ApexPreludeManagedService.class).startUp();
    assertEquals(indexed, indexed());
  }

  @Test
  public void indexesSObjects() {
    assertEquals(Set.of("Account", "Invoice__c"), Set.copyOf(SoqlCompletionUtils.getSObjectTypeNames(index)));
    assertEquals(List.of("Amount__c", "Account__r"), SoqlCompletionUtils.getSObjectFieldNames(index, "Invoice__c"));
    assertEquals(List.of(), SoqlCompletionUtils.getSObjectFieldNames(index, "Unknown__c"));

    VirtualSObjectTypeInfo invoice = virtualType("Invoice__c");
    // Invoice__c carries the namespace 'acme', while Account has none.
    assertEquals("acme", invoice.getNamespace());
    assertEquals(TypeInfos.DECIMAL, invoice.getFields().get("Amount__c"));
    String file = root.resolve(".sfdx/tools/sobjects/customObjects/Invoice__c.cls").toUri().toString();
    // The known name is the URI of the generated SObject file.
    assertEquals(file, invoice.getCodeUnitDetails().getSourceFile().getKnownName());
    assertEquals("", virtualType("Account").getNamespace());
  }

  private List<CompletionItem> complete(String uri, int line, int column) throws Exception {
    var position = new Position(line, column);
    return server.completion(new CompletionParams(new TextDocumentIdentifier(uri), position)).get().getLeft();
  }

  private static List<String> indexed() {
    List<String> names = new ArrayList<>();
    try (IReader ignored = index.get().getNd().acquireReadLock()) {
      // An empty prefix lists every type id. Database's methods are added so that DML names such
      // as 'merge' appear.
      index.get().fuzzyFindTypeIds("").forEach(t -> names.add(t.getApexName().getString()));
      index.get().findExactTypeId("Database").getType().getMethods()
          .forEach(m -> names.add(m.getMethodName().getString()));
    }
    return names;
  }

  private static VirtualSObjectTypeInfo virtualType(String name) {
    try (IReader ignored = index.get().getNd().acquireReadLock()) {
      // The builder reads index nodes, so it runs inside the read lock.
      var builder = new VirtualSObjectTypeInfo.Builder(new SymbolResolver(), index);
      return builder.setApexTypeId(index.get().findExactTypeId(name)).build();
    }
  }
}
