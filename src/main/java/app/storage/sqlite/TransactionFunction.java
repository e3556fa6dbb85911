package app.storage.sqlite;

import android.database.sqlite.SQLiteDatabase;

import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;

/**
 * The constructor and create take source before event, while the fields are declared event
 * first. Match arguments by name when editing.
 */
final class TransactionFunction implements EventStore.Function {
    private final EventStore owner;
    private final EventInternal event;
    private final TransportContext source;

    private TransactionFunction(EventStore owner, TransportContext source, EventInternal event) {
        this.owner = owner;
        this.source = source;
        this.event = event;
    }

    public static EventStore.Function create(EventStore owner, TransportContext source, EventInternal event) {
        return new TransactionFunction(owner, source, event);
    }

    @Override
    public Object apply(Object obj) {
        return EventStore.runInTransaction(this.owner, this.source, this.event, (SQLiteDatabase) obj);
    }
}
