// Stand-in for the Apex compiler.
package apex.jorje.semantic.symbol.type;

public enum BasicType { SOBJECT }
