package app.example;

import app.priority.PriorityMapping;
import app.storage.sqlite.DatabaseOpenHelper;
import app.storage.sqlite.EventStore;
import app.storage.sqlite.HelperProvider;
import app.vendor.sdk.events.Priority;
import app.vendor.sdk.events.core.EventOptions;
import app.vendor.sdk.events.core.EventSource;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Stores events for two sources and reads them back. Run: mvn -q test -Dtest=EventStoreExample
 */
@RunWith(RobolectricTestRunner.class)
public class EventStoreExample {

  @Test
  public void run() {
    DatabaseOpenHelper helper = HelperProvider.create(RuntimeEnvironment::getApplication, () -> "events.db", () -> 1).get();
    EventStore store = new EventStore(helper);
    EventSource game = new EventSource("game", Priority.HIGHEST);
    EventSource ads = new EventSource("ads", Priority.VERY_LOW);

    long id = store.store(game, new EventOptions("level_start", 1000, "level 1"));
    store.store(game, new EventOptions("level_end", 2000, "won"));
    store.store(ads, new EventOptions("level_start", 1500, null));

    System.out.println("by id " + id + ": " + store.find(id));
    System.out.println("by name level_start: " + store.findByName("level_start"));
    for (Map<String, Object> row : store.eventsOf(game)) {
      Priority priority = PriorityMapping.fromValue(((Long) row.get("priority")).intValue());
      System.out.println("source game: " + row.get("name") + " at " + row.get("timestamp_ms") + ", priority " + priority);
    }
    System.out.println("source ads: " + store.eventsOf(ads).size() + " event(s)");
    System.out.println("count: " + store.count());
    for (Priority priority : Priority.values()) {
      int value = PriorityMapping.toValue(priority);
      System.out.println(priority + " -> " + value + " -> " + PriorityMapping.fromValue(value));
    }
    helper.close();
  }
}
