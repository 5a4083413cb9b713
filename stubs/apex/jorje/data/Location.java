// Stand-in for the Apex compiler.
package apex.jorje.data;

public record Location(int startIndex, int endIndex) {
  public int getStartIndex() { return startIndex; }

  public int getEndIndex() { return endIndex; }
}
