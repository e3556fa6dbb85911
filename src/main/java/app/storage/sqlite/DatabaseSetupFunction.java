/*
 * Stateless shared instance that lets EventStore.setupDatabase run as a Function; apply casts its
 * argument to SQLiteDatabase before delegating and returns that call's result.
 */
package app.storage.sqlite;

import android.database.sqlite.SQLiteDatabase;

final class DatabaseSetupFunction implements EventStore.Function {
    private static final DatabaseSetupFunction INSTANCE = new DatabaseSetupFunction();

    private DatabaseSetupFunction() {
    }

    public static EventStore.Function instance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object obj) {
        return EventStore.setupDatabase((SQLiteDatabase) obj);
    }
}
