package apex.jorje.lsp.impl.services;

import apex.jorje.lsp.api.document.Document;
import apex.jorje.lsp.api.services.ApexCompilerService;
import apex.jorje.semantic.compiler.*;

import java.util.List;
import java.util.stream.Collectors;

public class ApexCompilerServiceImpl implements ApexCompilerService {

  @Override
  public CodeUnit compile(Document document) {
    return new CodeUnit(
        SourceFile.builder()
            .setKnownName(document.getUri().toString())
            .setNamespace(document.getNamespace())
            .setBody(document.getText())
            .build());
  }

  @Override
  public List<CodeUnit> compile(List<SourceFile> sourceFiles) {
    return sourceFiles.stream().map(CodeUnit::new).collect(Collectors.toList());
  }
}
