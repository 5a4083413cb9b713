package apex.jorje.lsp.impl.services;

import static org.junit.Assert.assertEquals;

import apex.jorje.lsp.impl.services.ApexPreludeManagedService.SourceFilesCollector;
import apex.jorje.lsp.impl.workspace.InMemoryApexDocumentService;

import com.google.common.collect.Iterables;

import java.net.URI;
import java.nio.file.*;
import java.util.*;

import org.junit.Test;

public class ApexPreludeManagedServiceTest {

  @Test
  public void collectsClassesOfKnownNamespacesFromAJar() throws Exception {
    Path jar = Files.createTempDirectory("library").resolve("library.jar");
    try (FileSystem zip = FileSystems.newFileSystem(jar, Map.of("create", "true"))) {
      for (String file : List.of("System/Url.cls", "System/notes.txt", "Unknown/Thing.cls")) {
        Path path = zip.getPath("StandardApexLibrary", file);
        Files.createDirectories(path.getParent());
        Files.writeString(path, "global class X {}");
      }
    }
    URI library = URI.create("jar:" + jar.toUri() + "!/StandardApexLibrary");
    var documents = new InMemoryApexDocumentService();

    String url = "jar:///StandardApexLibrary/System/Url.cls";
    var sources = new SourceFilesCollector(library, documents).collectSources();
    assertEquals(url, Iterables.getOnlyElement(sources).getKnownName());
    assertEquals("System", documents.retrieve(URI.create(url)).get().namespace());
  }
}
