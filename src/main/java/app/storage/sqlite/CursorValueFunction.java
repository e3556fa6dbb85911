/*
 * Stateless shared instance adapting EventStore.readCursorValue to Function; apply casts its
 * argument to Cursor, so other types throw ClassCastException.
 */
package app.storage.sqlite;

import android.database.Cursor;

final class CursorValueFunction implements EventStore.Function {
    private static final CursorValueFunction INSTANCE = new CursorValueFunction();

    private CursorValueFunction() {
    }

    public static EventStore.Function instance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object obj) {
        return EventStore.readCursorValue((Cursor) obj);
    }
}
