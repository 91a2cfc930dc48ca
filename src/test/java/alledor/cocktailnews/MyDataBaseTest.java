/*
 * Checks that MyDataBase opens a copy of the bundled database under the app's database path, with
 * all five expected tables. It also checks that a second MyDataBase on the same file keeps a
 * favorite written through the first. This shows that the bundled copy is not laid over the file
 * again on a later open.
 */
package alledor.cocktailnews;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import alledor.cocktailnews.DataBase.MyDataBase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MyDataBaseTest {

    @Test
    public void firstRunCopiesBundledDatabaseAndLaterRunsKeepIt() {
        MyDataBase first = new MyDataBase(RuntimeEnvironment.getApplication());
        SQLiteDatabase db = first.getReadableDatabase();
        // The open database is the app's agency.db file, not a file kept elsewhere.
        assertEquals(RuntimeEnvironment.getApplication().getDatabasePath("agency.db").getPath(), db.getPath());
        List<String> tables = new ArrayList<>();
        try (Cursor cursor = db.rawQuery("select name from sqlite_master where type = 'table'", null)) {
            while (cursor.moveToNext()) {
                tables.add(cursor.getString(0));
            }
        }
        for (String table : new String[]{"agency", "agencycategory", "categoryrss", "lastupdate", "favorite_news"}) {
            assertTrue(table + " in " + tables, tables.contains(table));
        }
        first.add_to_favorite(1, "title", "description", "http://localhost/1", null, "date", "saved");
        first.close();

        // The one favorite added above must still be there. If a later open copied the bundled
        // file again, this count would be 0.
        MyDataBase second = new MyDataBase(RuntimeEnvironment.getApplication());
        assertEquals(1, second.getFavoriteNews().size());
        // With the single row id 1, the highest favorite id is 1.
        assertEquals(1, second.getMaxFavorite_id().intValue());
    }
}
