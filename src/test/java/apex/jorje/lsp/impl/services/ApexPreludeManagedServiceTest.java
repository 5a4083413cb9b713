/*
 * Checks that SourceFilesCollector reads a library jar, keeps only .cls files in known namespace
 * folders, and stores each file with its folder name as namespace.
 */
package apex.jorje.lsp.impl.services;

import static org.junit.Assert.assertEquals;

import apex.jorje.lsp.impl.services.ApexPreludeManagedService.SourceFilesCollector;
import apex.jorje.lsp.impl.workspace.InMemoryApexDocumentService;

import com.google.common.collect.Iterables;

import java.net.URI;
import java.nio.file.*;
import java.util.List;
import java.util.jar.*;

import org.junit.Test;

public class ApexPreludeManagedServiceTest {

  @Test
  public void collectsClassesOfKnownNamespacesFromAJar() throws Exception {
    Path jar = Files.createTempFile("library", ".jar");
    try (JarOutputStream out = new JarOutputStream(Files.newOutputStream(jar))) {
      // Of the three entries, only System/Url.cls should be kept: notes.txt is not a class file,
      // and Unknown is not a known namespace.
      for (String file : List.of("System/Url.cls", "System/notes.txt", "Unknown/Thing.cls")) {
        out.putNextEntry(new JarEntry("StandardApexLibrary/" + file));
        out.write("global class X {}".getBytes());
      }
    }
    // The collector gets a jar: URI rooted at the library folder inside the jar.
    URI library = URI.create("jar:" + jar.toUri() + "!/StandardApexLibrary");
    var documents = new InMemoryApexDocumentService();

    String url = "jar:///StandardApexLibrary/System/Url.cls";
    var sources = new SourceFilesCollector(library, documents).collectSources();
    assertEquals(url, Iterables.getOnlyElement(sources).getKnownName());
    assertEquals("System", documents.retrieve(URI.create(url)).get().namespace());
  }
}
