// Stand-in for the Apex compiler: a small scanner takes the place of its grammar.
package apex.jorje.semantic.compiler;

import apex.jorje.data.Location;
import apex.jorje.semantic.ast.compilation.UserClass;
import apex.jorje.semantic.ast.expression.SoqlExpression;
import apex.jorje.semantic.ast.visitor.*;
import apex.jorje.semantic.symbol.resolver.SymbolResolver;
import apex.jorje.semantic.symbol.type.*;

import com.google.common.base.*;
import com.google.common.collect.ImmutableSet;

import java.util.*;
import java.util.regex.*;

public class CodeUnit {
  private static final Pattern TYPE = Pattern.compile("((?:\\w+\\s+)*)(class|interface|enum)\\s+(\\w+)", Pattern.CASE_INSENSITIVE);
  private static final Pattern METHOD = Pattern.compile("(\\w+)\\s*\\([^()]*\\)\\s*$");
  private static final Pattern FIELD = Pattern.compile("(?s)(\\S+)\\s+(\\w+)\\s*(=.*)?$");

  private final SourceFile sourceFile;
  private final List<String> errors = new ArrayList<>();
  private final List<SoqlExpression> queries = new ArrayList<>();
  private UserClass node;

  public CodeUnit(SourceFile sourceFile) {
    this.sourceFile = sourceFile;
    String text = sourceFile.getBody();
    Deque<UserClass> classes = new ArrayDeque<>();
    Deque<Boolean> classBodies = new ArrayDeque<>();
    Deque<Integer> brackets = new ArrayDeque<>();
    boolean balanced = true;
    for (int i = 0, start = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      if (c == '[') {
        brackets.push(i);
      } else if (c == ']' && !brackets.isEmpty()) {
        int open = brackets.pop();
        String query = text.substring(open + 1, i).trim();
        if (query.matches("(?is)select\\b.*")) {
          queries.add(new SoqlExpression(query, new Location(open, i)));
        }
      } else if (c == ']' || c == '}' && classBodies.isEmpty()) {
        balanced = false;
      } else if (c == '}') {
        if (classBodies.pop()) {
          classes.pop();
        }
        start = i + 1;
      } else if (c == '{' || c == ';') {
        String statement = text.substring(start, i).replaceAll("\\s*([<>,])\\s*", "$1");
        Matcher type = TYPE.matcher(statement);
        Matcher method = METHOD.matcher(statement);
        Matcher field = FIELD.matcher(statement);
        TypeInfo outer = classes.isEmpty() ? null : classes.peek().getDefiningType();
        boolean inClassBody = Boolean.TRUE.equals(classBodies.peek());
        boolean declaresType = c == '{' && type.find();
        if (declaresType) {
          String name = (outer == null ? "" : outer.getApexName() + ".") + type.group(3);
          TypeInfo definingType =
              new AbstractTypeInfo.StandardBuilder()
                  .setApexName(name)
                  .setBytecodeName(name.replace('.', '$'))
                  .setNamespace(sourceFile.getNamespace())
                  .setUnitType(UnitType.valueOf(type.group(2).toUpperCase()))
                  .setModifiers(ImmutableSet.copyOf(Splitter.onPattern("\\s+").omitEmptyStrings().split(type.group(1))))
                  .setFields(Suppliers.ofInstance(new LinkedHashMap<>()))
                  .setMethods(new LinkedHashSet<>())
                  .build();
          classes.push(new UserClass(classes.peek(), definingType));
          node = node == null ? classes.peek() : node;
        } else if (inClassBody && method.find()) {
          outer.getMethods().add(method.group(1));
        } else if (inClassBody && c == ';' && field.find()) {
          outer.getFields().put(field.group(2), new SymbolResolver().lookupTypeInfo(field.group(1)));
        }
        if (c == '{') {
          classBodies.push(declaresType);
        }
        start = i + 1;
      }
    }
    if (!balanced || !classBodies.isEmpty() || !brackets.isEmpty()) {
      errors.add("Unbalanced braces or brackets");
    }
  }

  public SourceFile getSourceFile() { return sourceFile; }

  public List<String> getErrors() { return errors; }

  public TypeInfo getType() { return node == null ? null : node.getDefiningType(); }

  public UserClass getNode() { return node; }

  /**
   * Only the SOQL queries found by the constructor's scan reach the visitor, in source order, and
   * all share one fresh scope; no other node of the class is visited, whereas the Apex compiler's
   * additional pass walks the whole parsed tree.
   */
  public void additionalValidate(AstVisitor<AdditionalPassScope> visitor) {
    AdditionalPassScope scope = new AdditionalPassScope();
    queries.forEach(query -> visitor.visitEnd(query, scope));
  }
}
