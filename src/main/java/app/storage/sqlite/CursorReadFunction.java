/*
 * Stateless shared instance adapting EventStore.readCursor to Function; apply casts its argument
 * to Cursor, so other types throw ClassCastException.
 */
package app.storage.sqlite;

import android.database.Cursor;

final class CursorReadFunction implements EventStore.Function {
    private static final CursorReadFunction INSTANCE = new CursorReadFunction();

    private CursorReadFunction() {
    }

    public static EventStore.Function instance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object obj) {
        return EventStore.readCursor((Cursor) obj);
    }
}
