/*
 * Holds a String name so that apply can call EventStore.queryByName with it and the SQLiteDatabase
 * cast from its argument; create is the only factory.
 */
package app.storage.sqlite;

import android.database.sqlite.SQLiteDatabase;

final class NameQueryFunction implements EventStore.Function {
    private final String name;

    private NameQueryFunction(String name) {
        this.name = name;
    }

    public static EventStore.Function create(String name) {
        return new NameQueryFunction(name);
    }

    @Override
    public Object apply(Object obj) {
        return EventStore.queryByName(this.name, (SQLiteDatabase) obj);
    }
}
