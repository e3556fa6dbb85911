/*
 * Checks that the provider hands out a new DatabaseOpenHelper on every get, and that opening one
 * helper's database leaves both the sources and the events tables in place.
 */
package app.storage.sqlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HelperProviderTest {

    @Test
    public void getBuildsFreshHelperWhoseDatabaseHasTheSchema() {
        HelperProvider provider = HelperProvider.create(RuntimeEnvironment::getApplication, () -> null, () -> 1);
        DatabaseOpenHelper helper = provider.get();
        assertNotSame(helper, provider.get());
        // Opening the readable database runs the helper's schema setup, so a count of exactly 2
        // from sqlite_master means both named tables exist.
        try (Cursor tables = helper.getReadableDatabase().rawQuery(
                "SELECT name FROM sqlite_master WHERE type = 'table' AND name IN ('sources', 'events')", null)) {
            assertEquals(2, tables.getCount());
        }
    }
}
