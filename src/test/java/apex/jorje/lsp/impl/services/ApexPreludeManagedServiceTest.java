package apex.jorje.lsp.impl.services;

import static java.util.stream.Collectors.toList;
import static org.junit.Assert.*;

import apex.jorje.lsp.impl.services.ApexPreludeManagedService.SourceFilesCollector;
import apex.jorje.lsp.impl.workspace.InMemoryApexDocumentService;
import apex.jorje.semantic.compiler.SourceFile;

import java.net.URI;
import java.nio.file.*;
import java.util.*;

import org.junit.Test;

public class ApexPreludeManagedServiceTest {

  @Test
  public void collectsClassesOfKnownNamespacesFromAFolderAndAJar() throws Exception {
    Path folder = Files.createTempDirectory("library").resolve("StandardApexLibrary");
    Path jar = folder.resolveSibling("library.jar");
    try (FileSystem zip = FileSystems.newFileSystem(jar, Map.of("create", "true"))) {
      for (Path library : List.of(folder, zip.getPath("StandardApexLibrary"))) {
        for (String file : List.of("System/Url.cls", "System/notes.txt", "Unknown/Thing.cls")) {
          Files.createDirectories(library.resolve(file).getParent());
          Files.writeString(library.resolve(file), "global class X {}");
        }
      }
    }

    String url = "jar:///StandardApexLibrary/System/Url.cls";
    for (URI uri : List.of(folder.toUri(), URI.create("jar:" + jar.toUri() + "!/StandardApexLibrary"))) {
      InMemoryApexDocumentService documents = new InMemoryApexDocumentService();
      List<SourceFile> sources = new SourceFilesCollector(uri, documents).collectSources();
      assertEquals(List.of(url), sources.stream().map(SourceFile::getKnownName).collect(toList()));
      assertEquals("System", documents.retrieve(URI.create(url)).get().getNamespace());
    }
  }
}
