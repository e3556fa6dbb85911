package app.storage.sqlite;

import android.database.sqlite.SQLiteDatabase;

import app.vendor.sdk.events.core.EventOptions;
import app.vendor.sdk.events.core.EventSource;

/**
 * The constructor and create take source before options, while the fields are declared options
 * first. Match arguments by name when editing.
 */
final class TransactionFunction implements EventStore.Function {
    private final EventStore owner;
    private final EventOptions options;
    private final EventSource source;

    private TransactionFunction(EventStore owner, EventSource source, EventOptions options) {
        this.owner = owner;
        this.source = source;
        this.options = options;
    }

    public static EventStore.Function create(EventStore owner, EventSource source, EventOptions options) {
        return new TransactionFunction(owner, source, options);
    }

    @Override
    public Object apply(Object obj) {
        return EventStore.runInTransaction(this.owner, this.source, this.options, (SQLiteDatabase) obj);
    }
}
