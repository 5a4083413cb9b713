package apex.jorje.lsp.impl.telemetry;

import com.google.common.base.Throwables;

public class TelemetryData {
  private final String name;
  private Long executionTime;
  private String exception;

  public TelemetryData(String name) { this.name = name; }

  public void add(Exception e) { exception = Throwables.getStackTraceAsString(e); }

  public void addExecutionTime(long milliseconds) { executionTime = milliseconds; }
}
