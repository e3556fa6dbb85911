/*
 * Stateless shared instance that adapts EventStore.extractFromCursor to Function; apply casts its
 * argument to Cursor before delegating, so other types throw ClassCastException.
 */
package app.storage.sqlite;

import android.database.Cursor;

final class CursorExtractFunction implements EventStore.Function {
    private static final CursorExtractFunction INSTANCE = new CursorExtractFunction();

    private CursorExtractFunction() {
    }

    public static EventStore.Function instance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object obj) {
        return EventStore.extractFromCursor((Cursor) obj);
    }
}
