// Small stand-in for the outside SDK type app.vendor.sdk.events.core.EventOptions: called members only, own code.
package app.vendor.sdk.events.core;

/**
 * One event to store: its name, when it happened and an optional payload.
 */
public final class EventOptions {
  private final String name;
  private final long timestampMillis;
  private final String payload;

  public EventOptions(String name, long timestampMillis, String payload) {
    this.name = name;
    this.timestampMillis = timestampMillis;
    this.payload = payload;
  }

  public String getName() {
    return name;
  }

  public long getTimestampMillis() {
    return timestampMillis;
  }

  public String getPayload() {
    return payload;
  }
}
