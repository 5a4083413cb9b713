/*
 * Receives telemetry events; the server forwards them to the LSP client.
 */
package apex.jorje.lsp.api.telemetry;

import apex.jorje.lsp.impl.telemetry.TelemetryData;

public interface TelemetryHandler {
  void send(TelemetryData data);
}
