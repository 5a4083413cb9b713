// Stand-in for the Apex compiler.
package apex.jorje.semantic.ast.expression;

import apex.jorje.data.Location;

public record SoqlExpression(String rawQuery, Location loc) {
  public String getRawQuery() { return rawQuery; }

  public Location getLoc() { return loc; }
}
