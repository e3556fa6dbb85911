/*
 * Captures an EventStore, a row list and a TransportContext so EventStore.readRows can run later
 * as a Function over a Cursor. The list is stored by reference, not copied, so readRows works on
 * the caller's own list object. Each create call makes a new instance.
 */
package app.storage.sqlite;

import android.database.Cursor;

import com.google.android.datatransport.runtime.TransportContext;

import java.util.List;

final class CursorListFunction implements EventStore.Function {
    private final EventStore owner;
    private final List rows;
    private final TransportContext source;

    private CursorListFunction(EventStore owner, List rows, TransportContext source) {
        this.owner = owner;
        this.rows = rows;
        this.source = source;
    }

    public static EventStore.Function create(EventStore owner, List rows, TransportContext source) {
        return new CursorListFunction(owner, rows, source);
    }

    @Override
    public Object apply(Object obj) {
        // The argument order is owner, rows, source, then the cursor cast from obj.
        return EventStore.readRows(this.owner, this.rows, this.source, (Cursor) obj);
    }
}
