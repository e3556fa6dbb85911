/*
 * Binds a timestamp and a TransportContext to EventStore.storeTimestamp. apply casts its argument
 * to SQLiteDatabase and passes the arguments in the order timestamp, source, database. Each create
 * call makes a new instance.
 */
package app.storage.sqlite;

import android.database.sqlite.SQLiteDatabase;

import com.google.android.datatransport.runtime.TransportContext;

final class LongKeyedFunction implements EventStore.Function {
    private final long timestamp;
    private final TransportContext source;

    private LongKeyedFunction(long timestamp, TransportContext source) {
        this.timestamp = timestamp;
        this.source = source;
    }

    public static EventStore.Function create(long timestamp, TransportContext source) {
        return new LongKeyedFunction(timestamp, source);
    }

    @Override
    public Object apply(Object obj) {
        return EventStore.storeTimestamp(this.timestamp, this.source, (SQLiteDatabase) obj);
    }
}
