/*
 * Compiles source files into code units. The default method compiles one document as a single
 * source file named by its URI string and returns the first unit.
 */
package apex.jorje.lsp.api.services;

import apex.jorje.lsp.api.document.Document;
import apex.jorje.semantic.compiler.*;

import java.util.List;

public interface ApexCompilerService {
  List<CodeUnit> compile(List<SourceFile> sourceFiles);

  default CodeUnit compile(Document document) {
    SourceFile.Builder builder = SourceFile.builder().setKnownName(document.uri().toString());
    return compile(List.of(builder.setNamespace(document.namespace()).setBody(document.text()).build())).get(0);
  }
}
