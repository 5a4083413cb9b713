// Stand-in for the Apex compiler. Nothing reads whether a file is file based or trusted here.
package apex.jorje.semantic.compiler;

public class SourceFile {
  private final Builder builder;

  private SourceFile(Builder builder) { this.builder = builder; }

  public static Builder builder() { return new Builder(); }

  public String getKnownName() { return builder.knownName; }

  public String getBody() { return builder.body; }

  public String getNamespace() { return builder.namespace; }

  public static class Builder {
    private String knownName;
    private String body = "";
    private String namespace = "";

    public Builder setKnownName(String knownName) {
      this.knownName = knownName;
      return this;
    }

    public Builder setBody(String body) {
      this.body = body;
      return this;
    }

    public Builder setNamespace(String namespace) {
      this.namespace = namespace;
      return this;
    }

    public Builder setFileBased(boolean fileBased) { return this; }

    public Builder setTrusted(boolean trusted) { return this; }

    public SourceFile build() { return new SourceFile(this); }
  }
}
