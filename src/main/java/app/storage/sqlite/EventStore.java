/*
 * Keeps events and the sources that send them in two SQLite tables, and joins them back into row
 * maps when they are read. Public methods get the writable database through db() and apply a
 * Function to it. Any cursor goes to read(), which applies a cursor Function and then closes the
 * cursor. Writes go through run(), so a source's timestamp row and its event are stored together
 * or not at all. A source is identified by its backend name and mapped priority, the pair
 * sourceArgs builds for every lookup.
 */
package app.storage.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import app.db.transaction.TransactionRunner;
import app.priority.PriorityMapping;
import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stores events of sources in the helper's SQLite database. Every operation applies the Function
 * classes of this package; the static methods below are their work. A row is a Map from column
 * name (_id, source_name, priority, name, timestamp_ms, payload) to its value.
 */
public final class EventStore implements TransactionRunner {

    /** One step on a SQLiteDatabase or a Cursor. */
    interface Function {
        Object apply(Object input);
    }

    /** Yields a value from what it captured at creation. */
    interface Producer {
        Object produce();
    }

    /**
     * Both tables have name and timestamp_ms columns, so the source's name is renamed source_name
     * and the unrenamed name and timestamp_ms belong to the event; these selected names become the
     * keys of each row map.
     */
    private static final String ROWS = "SELECT e._id, s.name AS source_name, s.priority, e.name,"
            + " e.timestamp_ms, e.payload FROM events e JOIN sources s ON s._id = e.source_id";
    /**
     * The two placeholders take sourceArgs in order: the backend name, then the mapped priority.
     */
    private static final String BY_SOURCE = "name = ? AND priority = ?";

    private final DatabaseOpenHelper helper;

    public EventStore(DatabaseOpenHelper helper) {
        this.helper = helper;
    }

    /** Stores one event of source, in a transaction; returns the event's _id. */
    public long store(TransportContext source, EventInternal event) {
        return (Long) TransactionFunction.create(this, source, event).apply(db());
    }

    /** The event with this _id, or null. */
    public Map<String, Object> find(long id) {
        // read() closes the cursor whether or not a row was found; an unknown id gives an empty
        // cursor and so null.
        return (Map<String, Object>) read((Cursor) IdQueryFunction.create(id).apply(db()), CursorExtractFunction.instance());
    }

    public List<Map<String, Object>> findByName(String name) {
        return (List<Map<String, Object>>) read((Cursor) NameQueryFunction.create(name).apply(db()), CursorReadFunction.instance());
    }

    /** The events of source, oldest first; each row also holds the source under "source". */
    public List<Map<String, Object>> eventsOf(TransportContext source) {
        return (List<Map<String, Object>>) read((Cursor) OwnerBoundFunction.create(this, source).apply(db()),
                CursorListFunction.create(this, new ArrayList(), source));
    }

    public long count() {
        return (Long) read(db().rawQuery("SELECT COUNT(*) FROM events", null), CursorCountFunction.instance());
    }

    /** Runs transaction in an SQLite transaction: all its writes stay, or none when it throws. */
    @Override
    public <T> T run(Transaction<T> transaction) {
        // The database is fetched once, so begin, success and end all act on the same connection.
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            T result = transaction.execute();
            // Reached only when execute returns normally; without this mark, endTransaction in the
            // finally block rolls every write back.
            db.setTransactionSuccessful();
            return result;
        } catch (RuntimeException e) {
            // A RuntimeException leaves the transaction unmarked, so the finally block rolls it
            // back before the exception goes on to the caller.
            ErrorRethrowFunction.instance().apply(e);
            throw e;
        } finally {
            db.endTransaction();
        }
    }

    private SQLiteDatabase db() {
        try {
            return (SQLiteDatabase) DatabaseSupplier.create(helper.getWritableDatabase()).produce();
        } catch (SQLiteException e) {
            // A database that cannot be opened arrives here as SQLiteException and goes to
            // ErrorPropagateFunction instead of being returned.
            return (SQLiteDatabase) ErrorPropagateFunction.instance().apply(e);
        }
    }

    /** Applies read to cursor and closes it. */
    private static Object read(Cursor cursor, Function read) {
        // The cursor is closed in finally, so it is released even when the Function throws.
        try {
            return read.apply(cursor);
        } finally {
            cursor.close();
        }
    }

    private static String[] sourceArgs(TransportContext source) {
        return new String[] {source.getBackendName(), String.valueOf(PriorityMapping.toValue(source.getPriority()))};
    }

    private static Object value(Cursor cursor, int column) {
        // Reads each column by its stored SQLite type: INTEGER as Long, FLOAT as Double, BLOB as
        // byte[], NULL as null and anything else as String. timestamp_ms therefore comes back as a
        // Long and payload as bytes.
        switch (cursor.getType(column)) {
            case Cursor.FIELD_TYPE_NULL: return null;
            case Cursor.FIELD_TYPE_INTEGER: return cursor.getLong(column);
            case Cursor.FIELD_TYPE_FLOAT: return cursor.getDouble(column);
            case Cursor.FIELD_TYPE_BLOB: return cursor.getBlob(column);
            default: return cursor.getString(column);
        }
    }

    static Object setupDatabase(SQLiteDatabase db) {
        // sources is created first because events.source_id references it; each source row holds
        // the timestamp of the last event stored for it.
        db.execSQL("CREATE TABLE sources (_id INTEGER PRIMARY KEY, name TEXT NOT NULL,"
                + " priority INTEGER NOT NULL, timestamp_ms INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, source_id INTEGER NOT NULL REFERENCES sources(_id),"
                + " name TEXT NOT NULL, timestamp_ms INTEGER NOT NULL, payload BLOB)");
        return null;
    }

    static SQLiteDatabase supplyDatabase(SQLiteDatabase db) {
        if (!db.isOpen()) {
            throw new IllegalStateException("database is closed");
        }
        return db;
    }

    /** Hands a failure to open the database up to the caller. */
    static void propagateError(Throwable t) {
        throw new IllegalStateException("event database unavailable", t);
    }

    /** Throws t unchanged, wrapped only when it is a checked exception. */
    static void rethrowError(Throwable t) {
        if (t instanceof RuntimeException) {
            throw (RuntimeException) t;
        }
        if (t instanceof Error) {
            throw (Error) t;
        }
        throw new RuntimeException(t);
    }

    static Cursor queryById(long id, SQLiteDatabase db) {
        return db.rawQuery(ROWS + " WHERE e._id = ?", new String[] {String.valueOf(id)});
    }

    static Cursor queryByName(String name, SQLiteDatabase db) {
        return db.rawQuery(ROWS + " WHERE e.name = ? ORDER BY e.timestamp_ms, e._id", new String[] {name});
    }

    static Cursor querySource(EventStore owner, TransportContext source, SQLiteDatabase db) {
        return db.rawQuery(ROWS + " WHERE s.name = ? AND s.priority = ? ORDER BY e.timestamp_ms, e._id", sourceArgs(source));
    }

    /** Sets the source's timestamp, adding the source when it is new; returns the source's _id. */
    static Long storeTimestamp(long timestamp, TransportContext source, SQLiteDatabase db) {
        // The update runs first: for a known source this one statement sets the timestamp, and 0
        // changed rows means the source is new.
        ContentValues values = new ContentValues();
        values.put("timestamp_ms", timestamp);
        if (db.update("sources", values, BY_SOURCE, sourceArgs(source)) == 0) {
            // name and priority are added only for the insert, so an update never rewrites them.
            // Example: a source's first event inserts its row and returns the new _id; its second
            // event updates timestamp_ms and then reads the _id back.
            values.put("name", source.getBackendName());
            values.put("priority", PriorityMapping.toValue(source.getPriority()));
            return db.insertOrThrow("sources", null, values);
        }
        return (Long) read(db.rawQuery("SELECT _id FROM sources WHERE " + BY_SOURCE, sourceArgs(source)),
                CursorValueFunction.instance());
    }

    /** Inserts the event in owner's transaction; its source keeps the event's time as timestamp. */
    static Long runInTransaction(EventStore owner, TransportContext source, EventInternal event, SQLiteDatabase db) {
        // The source's timestamp and the event row are both written inside owner.run, so a failed
        // event insert also undoes the change to the source row.
        return owner.run(() -> {
            ContentValues values = new ContentValues();
            values.put("source_id", (Long) LongKeyedFunction.create(event.getEventMillis(), source).apply(db));
            values.put("name", event.getTransportName());
            values.put("timestamp_ms", event.getEventMillis());
            values.put("payload", event.getPayload());
            // insertOrThrow throws instead of returning -1, which rolls the transaction back; on
            // success the new row id becomes run()'s result.
            return db.insertOrThrow("events", null, values);
        });
    }

    /** The current row; columnIndex is filled from the cursor on first use and reused after. */
    static Map<String, Object> mapColumns(Map<String, Integer> columnIndex, Cursor cursor) {
        // An empty map means first use: the column names are read from the cursor once, and the
        // same index then serves every later row of that cursor.
        if (columnIndex.isEmpty()) {
            String[] names = cursor.getColumnNames();
            for (int i = 0; i < names.length; i++) {
                columnIndex.put(names[i], i);
            }
        }
        Map<String, Object> row = new HashMap<>();
        for (Map.Entry<String, Integer> column : columnIndex.entrySet()) {
            row.put(column.getKey(), value(cursor, column.getValue()));
        }
        return row;
    }

    static Long readCount(Cursor cursor) {
        // COUNT(*) always gives one row, so 0 is returned only for a cursor with no rows at all.
        return cursor.moveToFirst() ? cursor.getLong(0) : 0L;
    }

    static Object readCursorValue(Cursor cursor) {
        return cursor.moveToFirst() ? value(cursor, 0) : null;
    }

    /** The first row, or null. */
    static Map<String, Object> extractFromCursor(Cursor cursor) {
        return (Boolean) MoveToNextFunction.instance().apply(cursor)
                ? (Map<String, Object>) ColumnMapFunction.create(new HashMap()).apply(cursor) : null;
    }

    static List<Map<String, Object>> readCursor(Cursor cursor) {
        List<Map<String, Object>> rows = new ArrayList<>();
        // One function with one map is built before the loop, so column names are read on the
        // first row only; an empty cursor gives an empty list.
        Function columns = ColumnMapFunction.create(new HashMap());
        while ((Boolean) MoveToNextFunction.instance().apply(cursor)) {
            rows.add((Map<String, Object>) columns.apply(cursor));
        }
        return rows;
    }

    /** Adds each row, with source under "source", to rows; returns rows. */
    static List readRows(EventStore owner, List rows, TransportContext source, Cursor cursor) {
        for (Map<String, Object> row : readCursor(cursor)) {
            row.put("source", source);
            rows.add(row);
        }
        return rows;
    }
}
