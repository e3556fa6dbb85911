/*
 * Producer that holds a SQLiteDatabase and waits until produce is called before running
 * EventStore.supplyDatabase on it; create is the only way to build one.
 */
package app.storage.sqlite;

import android.database.sqlite.SQLiteDatabase;

final class DatabaseSupplier implements EventStore.Producer {
    private final SQLiteDatabase database;

    private DatabaseSupplier(SQLiteDatabase database) {
        this.database = database;
    }

    public static EventStore.Producer create(SQLiteDatabase database) {
        return new DatabaseSupplier(database);
    }

    @Override
    public Object produce() {
        return EventStore.supplyDatabase(this.database);
    }
}
