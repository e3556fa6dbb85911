package app.storage.sqlite;

import android.database.Cursor;

final class MoveToNextFunction implements EventStore.Function {
    private static final MoveToNextFunction INSTANCE = new MoveToNextFunction();

    private MoveToNextFunction() {
    }

    public static EventStore.Function instance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object obj) {
        // False means the cursor has moved past its last row.
        return ((Cursor) obj).moveToNext();
    }
}
