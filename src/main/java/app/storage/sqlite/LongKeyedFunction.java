package app.storage.sqlite;

import android.database.sqlite.SQLiteDatabase;

import app.vendor.sdk.events.core.EventSource;

/**
 * Captures a timestamp and source so EventStore.storeTimestamp can run later against whatever
 * SQLiteDatabase is passed to apply.
 */
final class LongKeyedFunction implements EventStore.Function {
    private final long timestamp;
    private final EventSource source;

    private LongKeyedFunction(long timestamp, EventSource source) {
        this.timestamp = timestamp;
        this.source = source;
    }

    public static EventStore.Function create(long timestamp, EventSource source) {
        return new LongKeyedFunction(timestamp, source);
    }

    @Override
    public Object apply(Object obj) {
        return EventStore.storeTimestamp(this.timestamp, this.source, (SQLiteDatabase) obj);
    }
}
