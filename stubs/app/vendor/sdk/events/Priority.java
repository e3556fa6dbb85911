// Small stand-in for the outside SDK type app.vendor.sdk.events.Priority: called members only, own code.
package app.vendor.sdk.events;

public enum Priority {
  DEFAULT,
  VERY_LOW,
  HIGHEST
}
