/*
 * Opens the event database through SQLiteOpenHelper, which runs onCreate when the database is
 * first made and onUpgrade when the version passed in is higher than the stored one; both leave
 * the schema DatabaseSetupFunction builds.
 */
package app.storage.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the event database; DatabaseSetupFunction sets up its schema. A null name gives an
 * in-memory database.
 */
public final class DatabaseOpenHelper extends SQLiteOpenHelper {

    DatabaseOpenHelper(Context context, String name, int version) {
        super(context, name, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        DatabaseSetupFunction.instance().apply(db);
    }

    /** Drops the old tables and sets the schema up again. */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // events goes first because its source_id column references sources.
        db.execSQL("DROP TABLE IF EXISTS events");
        db.execSQL("DROP TABLE IF EXISTS sources");
        onCreate(db);
    }
}
