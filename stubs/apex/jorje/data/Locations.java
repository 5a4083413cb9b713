// Stand-in for the Apex compiler.
package apex.jorje.data;

public final class Locations {
  public static boolean isReal(Location loc) {
    return loc.getStartIndex() >= 0;
  }
}
