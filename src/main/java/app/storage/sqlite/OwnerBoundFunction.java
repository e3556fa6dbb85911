/*
 * Binds an EventStore and a TransportContext to the static EventStore.querySource. apply casts its
 * argument to SQLiteDatabase and passes it last, after owner and source. Each create call makes a
 * new instance.
 */
package app.storage.sqlite;

import android.database.sqlite.SQLiteDatabase;

import com.google.android.datatransport.runtime.TransportContext;

final class OwnerBoundFunction implements EventStore.Function {
    private final EventStore owner;
    private final TransportContext source;

    private OwnerBoundFunction(EventStore owner, TransportContext source) {
        this.owner = owner;
        this.source = source;
    }

    public static EventStore.Function create(EventStore owner, TransportContext source) {
        return new OwnerBoundFunction(owner, source);
    }

    @Override
    public Object apply(Object obj) {
        return EventStore.querySource(this.owner, this.source, (SQLiteDatabase) obj);
    }
}
