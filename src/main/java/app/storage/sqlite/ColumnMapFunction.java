/*
 * Adapts EventStore.mapColumns to the Function interface by capturing a column-index map; apply
 * casts its argument to Cursor and passes both on, and instances are built only through create.
 */
package app.storage.sqlite;

import android.database.Cursor;

import java.util.Map;

final class ColumnMapFunction implements EventStore.Function {
    private final Map columnIndex;

    private ColumnMapFunction(Map columnIndex) {
        this.columnIndex = columnIndex;
    }

    public static EventStore.Function create(Map columnIndex) {
        return new ColumnMapFunction(columnIndex);
    }

    @Override
    public Object apply(Object obj) {
        return EventStore.mapColumns(this.columnIndex, (Cursor) obj);
    }
}
