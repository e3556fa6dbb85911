/*
 * Runs one pass through the event store. It opens a file-backed database at version 1 and saves
 * three events under two sources with different priorities. It then reads them back by id, by
 * event name and by source, prints the total, and ends by showing each Priority's int round trip.
 * Rows come back as maps keyed by column name, so numbers arrive as Long and payloads as byte
 * arrays that must be decoded.
 */
package app.example;

import app.priority.PriorityMapping;
import app.storage.sqlite.DatabaseOpenHelper;
import app.storage.sqlite.EventStore;
import app.storage.sqlite.HelperProvider;
import com.google.android.datatransport.Encoding;
import com.google.android.datatransport.Priority;
import com.google.android.datatransport.runtime.EncodedPayload;
import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;

import java.nio.charset.StandardCharsets;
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
    // The helper is built from suppliers for the context, file name and schema version, and it is
    // closed only after every read below.
    DatabaseOpenHelper helper = HelperProvider.create(RuntimeEnvironment::getApplication, () -> "events.db", () -> 1).get();
    EventStore store = new EventStore(helper);
    TransportContext game = TransportContext.builder().setBackendName("game").setPriority(Priority.HIGHEST).build();
    TransportContext ads = TransportContext.builder().setBackendName("ads").setPriority(Priority.VERY_LOW).build();

    // Only the first id is kept, for the lookup below. The ads event also uses the name
    // level_start, so the name query prints one row per source.
    long id = store.store(game, event("level_start", 1000, "level 1"));
    store.store(game, event("level_end", 2000, "won"));
    store.store(ads, event("level_start", 1500, ""));

    Map<String, Object> first = store.find(id);
    System.out.println("by id " + id + ": " + first.get("name") + ", payload "
        + new String((byte[]) first.get("payload"), StandardCharsets.UTF_8));
    for (Map<String, Object> row : store.findByName("level_start")) {
      System.out.println("by name level_start: source " + row.get("source_name") + " at " + row.get("timestamp_ms"));
    }
    for (Map<String, Object> row : store.eventsOf(game)) {
      // The priority column holds the mapped int as a Long, so the value is narrowed before
      // mapping back, and game rows print HIGHEST.
      Priority priority = PriorityMapping.fromValue(((Long) row.get("priority")).intValue());
      System.out.println("source game: " + row.get("name") + " at " + row.get("timestamp_ms") + ", priority " + priority);
    }
    System.out.println("source ads: " + store.eventsOf(ads).size() + " event(s)");
    System.out.println("count: " + store.count());
    // Each Priority goes to its int and back again, and PriorityMappingTest asserts that the two
    // ends match.
    for (Priority priority : Priority.values()) {
      int value = PriorityMapping.toValue(priority);
      System.out.println(priority + " -> " + value + " -> " + PriorityMapping.fromValue(value));
    }
    helper.close();
  }

  private static EventInternal event(String name, long millis, String payload) {
    return EventInternal.builder().setTransportName(name).setEventMillis(millis).setUptimeMillis(0)
        .setEncodedPayload(new EncodedPayload(Encoding.of("text"), payload.getBytes(StandardCharsets.UTF_8))).build();
  }
}
