/*
 * Finds the namespace for a custom SObject file. Only URIs ending in '__c.cls' are checked, and
 * the nearest sfdx-project.json found while walking up from the file's folder supplies its
 * 'namespace' value.
 */
package apex.jorje.lsp.impl.utils;

import com.google.gson.*;

import java.io.*;
import java.net.URI;
import java.nio.file.*;

public final class SfdxProjects {

  public static String getNamespaceForSObject(String uri) {
    if (!uri.endsWith("__c.cls")) {
      return "";
    }
    for (Path dir = Paths.get(URI.create(uri)).getParent(); dir != null; dir = dir.getParent()) {
      Path project = dir.resolve("sfdx-project.json");
      if (Files.exists(project)) {
        try {
          JsonElement namespace = JsonParser.parseString(Files.readString(project)).getAsJsonObject().get("namespace");
          // A project file without that key gives '', as does reaching the root with no project
          // file. A read failure is rethrown unchecked.
          return namespace == null ? "" : namespace.getAsString();
        } catch (IOException e) {
          throw new UncheckedIOException(e);
        }
      }
    }
    return "";
  }
}
