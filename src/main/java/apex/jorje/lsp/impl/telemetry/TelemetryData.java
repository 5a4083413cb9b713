/*
 * Named telemetry event with optional timing and exception text. Gson in the test renders it as
 * {"name":...,"executionTime":n} and leaves out the null exception.
 */
package apex.jorje.lsp.impl.telemetry;

public class TelemetryData {
  private final String name;
  private Long executionTime;
  private String exception;

  public TelemetryData(String name) { this.name = name; }

  public void add(Exception e) { exception = e.toString(); }

  public void addExecutionTime(long milliseconds) { executionTime = milliseconds; }
}
