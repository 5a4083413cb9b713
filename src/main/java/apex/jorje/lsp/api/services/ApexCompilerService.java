package apex.jorje.lsp.api.services;

import apex.jorje.lsp.api.document.Document;
import apex.jorje.semantic.compiler.*;

import java.util.List;

public interface ApexCompilerService {
  CodeUnit compile(Document document);

  List<CodeUnit> compile(List<SourceFile> sourceFiles);
}
