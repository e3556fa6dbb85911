/*
 * Holds a long id so that apply can call EventStore.queryById with it and the SQLiteDatabase cast
 * from its argument.
 */
package app.storage.sqlite;

import android.database.sqlite.SQLiteDatabase;

final class IdQueryFunction implements EventStore.Function {
    private final long id;

    private IdQueryFunction(long id) {
        this.id = id;
    }

    public static EventStore.Function create(long id) {
        return new IdQueryFunction(id);
    }

    @Override
    public Object apply(Object obj) {
        return EventStore.queryById(this.id, (SQLiteDatabase) obj);
    }
}
