package app.storage.sqlite;

import android.database.sqlite.SQLiteDatabase;

import app.vendor.sdk.events.core.EventSource;

/**
 * Binds an EventStore and a source so querySource can run later; apply's argument must be a
 * SQLiteDatabase.
 */
final class OwnerBoundFunction implements EventStore.Function {
    private final EventStore owner;
    private final EventSource source;

    private OwnerBoundFunction(EventStore owner, EventSource source) {
        this.owner = owner;
        this.source = source;
    }

    public static EventStore.Function create(EventStore owner, EventSource source) {
        return new OwnerBoundFunction(owner, source);
    }

    @Override
    public Object apply(Object obj) {
        return EventStore.querySource(this.owner, this.source, (SQLiteDatabase) obj);
    }
}
