package app.storage.sqlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteException;

import app.vendor.sdk.events.Priority;
import app.vendor.sdk.events.core.EventOptions;
import app.vendor.sdk.events.core.EventSource;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EventStoreTest {
    private final EventStore store = new EventStore(HelperProvider.createHelper(RuntimeEnvironment.getApplication(), null, 1));
    private final EventSource game = new EventSource("game", Priority.HIGHEST);

    @Test
    public void storesAndReadsByIdNameAndSource() {
        long id = store.store(game, new EventOptions("start", 20, "level 1"));
        store.store(game, new EventOptions("end", 10, null));
        store.store(new EventSource("ads", Priority.VERY_LOW), new EventOptions("start", 30, null));

        assertEquals(3, store.count());
        Map<String, Object> row = store.find(id);
        assertEquals("game", row.get("source_name"));
        assertEquals(2L, row.get("priority"));
        assertEquals(20L, row.get("timestamp_ms"));
        assertEquals("level 1", row.get("payload"));
        assertEquals(2, store.findByName("start").size());
        List<Map<String, Object>> rows = store.eventsOf(game);
        assertEquals("end", rows.get(0).get("name"));
        assertEquals(2, rows.size());
        assertSame(game, rows.get(1).get("source"));
    }

    @Test
    public void failedTransactionLeavesNothingAndRethrows() {
        IllegalStateException failure = new IllegalStateException("stop");
        assertSame(failure, assertThrows(IllegalStateException.class, () -> store.run(() -> {
            store.store(game, new EventOptions("lost", 1, null));
            throw failure;
        })));
        assertEquals(0, store.count());
    }

    @Test
    public void databaseThatCannotOpenIsReported() {
        // The app's database was written by a newer version; an older one can't open it.
        new EventStore(HelperProvider.create(RuntimeEnvironment::getApplication, () -> "events.db", () -> 2).get())
                .store(game, new EventOptions("start", 20, null));
        EventStore older = new EventStore(HelperProvider.create(RuntimeEnvironment::getApplication, () -> "events.db", () -> 1).get());
        IllegalStateException failure = assertThrows(IllegalStateException.class, older::count);
        assertEquals("event database unavailable", failure.getMessage());
        assertTrue(failure.getCause() instanceof SQLiteException);
    }
}
