// Stand-in for the Apex compiler.
package apex.jorje.semantic.symbol.type;

public enum UnitType { CLASS, INTERFACE, ENUM }
