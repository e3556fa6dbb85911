/*
 * Stateless shared instance that adapts EventStore.readCount to Function; apply casts its argument
 * to Cursor, so any other type throws ClassCastException.
 */
package app.storage.sqlite;

import android.database.Cursor;

final class CursorCountFunction implements EventStore.Function {
    private static final CursorCountFunction INSTANCE = new CursorCountFunction();

    private CursorCountFunction() {
    }

    public static EventStore.Function instance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object obj) {
        return EventStore.readCount((Cursor) obj);
    }
}
