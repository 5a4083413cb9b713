// Stand-in for the Apex compiler.
package apex.jorje.semantic.ast.visitor;

public class AdditionalPassScope {}
