/*
 * Exercises EventStore against real SQLite through Robolectric. The tests cover storing and
 * querying by id, name and source, rollback when work inside run throws, and how the store reports
 * a database that fails to open. Each test starts from an empty store, which the counts of 3 and 0
 * rely on.
 */
package app.storage.sqlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteException;

import com.google.android.datatransport.Encoding;
import com.google.android.datatransport.Priority;
import com.google.android.datatransport.runtime.EncodedPayload;
import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EventStoreTest {
    /**
     * This store is built without a database name, unlike the file used below, and JUnit gives
     * each test method a fresh instance of it.
     */
    private final EventStore store = new EventStore(HelperProvider.createHelper(RuntimeEnvironment.getApplication(), null, 1));
    private final TransportContext game = context("game", Priority.HIGHEST);

    @Test
    public void storesAndReadsByIdNameAndSource() {
        long id = store.store(game, event("start", 20, "level 1"));
        store.store(game, event("end", 10, ""));
        // This event shares the name start with the first one but comes from another source, so it
        // counts toward findByName but not toward eventsOf(game).
        store.store(context("ads", Priority.VERY_LOW), event("start", 30, ""));

        assertEquals(3, store.count());
        Map<String, Object> row = store.find(id);
        assertEquals("game", row.get("source_name"));
        // HIGHEST is stored as the int 2 and read back as a Long.
        assertEquals(2L, row.get("priority"));
        assertEquals(20L, row.get("timestamp_ms"));
        assertEquals("level 1", new String((byte[]) row.get("payload"), StandardCharsets.UTF_8));
        assertEquals(2, store.findByName("start").size());
        List<Map<String, Object>> rows = store.eventsOf(game);
        // The event stored second comes first, so rows are not in insertion order: end at 10 ms
        // precedes start at 20 ms.
        assertEquals("end", rows.get(0).get("name"));
        assertEquals(2, rows.size());
        // The source entry is the same TransportContext object that was passed to store, not an
        // equal copy.
        assertSame(game, rows.get(1).get("source"));
    }

    @Test
    public void failedTransactionLeavesNothingAndRethrows() {
        IllegalStateException failure = new IllegalStateException("stop");
        // The exception thrown inside run reaches the caller as the same object, unwrapped, and
        // the store made inside the block is undone.
        assertSame(failure, assertThrows(IllegalStateException.class, () -> store.run(() -> {
            store.store(game, event("lost", 1, ""));
            throw failure;
        })));
        assertEquals(0, store.count());
    }

    @Test
    public void databaseThatCannotOpenIsReported() {
        // The app's database was written by a newer version; an older one can't open it.
        new EventStore(HelperProvider.create(RuntimeEnvironment::getApplication, () -> "events.db", () -> 2).get())
                .store(game, event("start", 20, ""));
        EventStore older = new EventStore(HelperProvider.create(RuntimeEnvironment::getApplication, () -> "events.db", () -> 1).get());
        // The failure appears at the first query, not when older is constructed, as an
        // IllegalStateException that wraps the SQLite error.
        IllegalStateException failure = assertThrows(IllegalStateException.class, older::count);
        assertEquals("event database unavailable", failure.getMessage());
        assertTrue(failure.getCause() instanceof SQLiteException);
    }

    private static TransportContext context(String name, Priority priority) {
        return TransportContext.builder().setBackendName(name).setPriority(priority).build();
    }

    /**
     * The transport name becomes the row's name, and the text payload is stored as UTF-8 bytes, so
     * an empty string gives an empty array.
     */
    private static EventInternal event(String name, long millis, String payload) {
        return EventInternal.builder().setTransportName(name).setEventMillis(millis).setUptimeMillis(0)
                .setEncodedPayload(new EncodedPayload(Encoding.of("text"), payload.getBytes(StandardCharsets.UTF_8))).build();
    }
}
