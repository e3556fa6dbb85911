// Small stand-in for the outside SDK type app.vendor.sdk.events.core.EventSource: called members only, own code.
package app.vendor.sdk.events.core;

import app.vendor.sdk.events.Priority;

/**
 * Where events come from; a source is known by its name and priority.
 */
public final class EventSource {
  private final String name;
  private final Priority priority;

  public EventSource(String name, Priority priority) {
    this.name = name;
    this.priority = priority;
  }

  public String getName() {
    return name;
  }

  public Priority getPriority() {
    return priority;
  }
}
