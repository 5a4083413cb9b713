/*
 * Offers a single "SOQL" snippet completion when the cursor sits inside an embedded SOQL query.
 * provideCompletions turns the LSP line and character into an absolute offset, compiles the stored
 * document, and runs an extra validation pass with a visitor that records the matching
 * SoqlExpression. The item then carries that query's raw text as its detail and its location as
 * its data. An unknown document or a bad line leaves the returned list empty.
 */
package apex.jorje.lsp.impl.completions.soql;

import apex.jorje.data.Locations;
import apex.jorje.lsp.api.completions.CompletionStrategy;
import apex.jorje.lsp.api.document.Document;
import apex.jorje.lsp.api.services.ApexCompilerService;
import apex.jorje.lsp.api.workspace.ApexDocumentService;
import apex.jorje.lsp.impl.completions.CompletionItemBuilder;
import apex.jorje.lsp.impl.document.BadLocationException;
import apex.jorje.semantic.ast.expression.SoqlExpression;
import apex.jorje.semantic.ast.visitor.AdditionalPassScope;
import apex.jorje.semantic.ast.visitor.AstVisitor;
import apex.jorje.semantic.compiler.CodeUnit;

import com.google.common.collect.Lists;
import com.google.inject.Inject;

import java.net.URI;
import java.util.List;
import java.util.Optional;

import javax.annotation.Nullable;

import org.eclipse.lsp4j.CompletionItem;
import org.eclipse.lsp4j.CompletionItemKind;
import org.eclipse.lsp4j.TextDocumentPositionParams;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Completion provider for embedded SOQL */
public class EmbeddedSoqlCompletionStrategy implements CompletionStrategy {

  private static final Logger logger =
      LoggerFactory.getLogger(EmbeddedSoqlCompletionStrategy.class);

  private final ApexDocumentService documentService;
  private final ApexCompilerService compilerService;

  @Inject
  public EmbeddedSoqlCompletionStrategy(
      ApexDocumentService documentService, ApexCompilerService compilerService) {
    this.documentService = documentService;
    this.compilerService = compilerService;
  }

  @Override
  public List<CompletionItem> provideCompletions(TextDocumentPositionParams params) {
    // A URI that the document service has not stored yields an empty Optional, so no item is built
    // and an empty list is returned.
    Optional<Document> optDoc = documentService.retrieve(URI.create(params.getTextDocument().getUri()));
    List<CompletionItem> items = Lists.newArrayList();

    optDoc.ifPresent(doc -> {
      try {
        int lineOffset = doc.getLineOffset(params.getPosition().getLine());
        int offset = lineOffset + params.getPosition().getCharacter();
        SoqlExpressionVisitor soqlVisitor = new SoqlExpressionVisitor(offset);
        CodeUnit codeUnit = compilerService.compile(doc);
        // The visitor runs during this extra pass and fills soqlExpressionNode when a query covers
        // the offset.
        codeUnit.additionalValidate(soqlVisitor);

        // Null means no SOQL expression with a real location covers the offset.
        if (soqlVisitor.soqlExpressionNode != null) {
          items.add(buildCompletionItem(soqlVisitor.soqlExpressionNode));
        }
      } catch (BadLocationException ble) {
        // getLineOffset throws this for a line outside the document; the error is logged and the
        // list stays empty.
        logger.error("Encountered a bad location while providing completion", ble);
      }
    });

    return items;
  }

  private CompletionItem buildCompletionItem(SoqlExpression soqlExpressionNode) {
    return new CompletionItemBuilder("SOQL")
        .kind(CompletionItemKind.Snippet)
        .detail(soqlExpressionNode.getRawQuery())
        .data(soqlExpressionNode.getLoc())
        .build();
  }

  /** Visitor to locate embedded SOQL for a given location in a file */
  static final class SoqlExpressionVisitor extends AstVisitor<AdditionalPassScope> {

    final int activationOffset;
    @Nullable public SoqlExpression soqlExpressionNode;

    SoqlExpressionVisitor(int activationOffset) {
      this.activationOffset = activationOffset;
    }

    @Override
    protected boolean defaultVisit() {
      // Returning true by default lets traversal go into every node kind, so SOQL expressions are
      // reached wherever they are nested.
      return true;
    }

    /** Records the embedded SOQL query whose real location contains the activation offset */
    @Override
    public void visitEnd(SoqlExpression node, AdditionalPassScope scope) {
      super.visitEnd(node, scope);
      int startIndex = node.getLoc().getStartIndex();
      int endIndex = node.getLoc().getEndIndex();

      // Both bounds are inclusive: a query spanning 10 to 30 matches offsets 10 and 30. Each match
      // overwrites the previous one, so the last matching query visited is kept.
      if (activationOffset >= startIndex
          && endIndex >= activationOffset
          && Locations.isReal(node.getLoc())) {
        soqlExpressionNode = node;
      }
    }
  }
}
