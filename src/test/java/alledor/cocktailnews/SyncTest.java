/*
 * Robolectric tests of the menu screen's startup sync against a Parse server on localhost:1337.
 * Before each test, the master-key REST helper empties the Agency, agencycategory and categoryrss
 * classes and creates user "aa". After each test, Parse's static state is cleared so the next test
 * can start the app again. The online test seeds rows in both the local database and the server,
 * starts the menu, waits for the asynchronous sync and checks the list and the lastupdate table.
 * The offline test checks that nothing is logged in or synced.
 */
package alledor.cocktailnews;

import android.database.Cursor;
import android.widget.TextView;

import com.diegodobelo.expandingview.ExpandingItem;
import com.parse.ParseTestReset;
import com.parse.ParseUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import alledor.cocktailnews.DataBase.MyDataBase;

import static alledor.cocktailnews.AppTestSupport.menuItem;
import static alledor.cocktailnews.AppTestSupport.startMenu;
import static alledor.cocktailnews.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The sync with the Parse server that server/start.sh runs on this machine. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SyncTest {

    /** Sends one request to the Parse REST API with the master key, as an operator does. */
    private static void parseServer(String method, String path, String json) throws IOException {
        // The base URL and both header keys must match the local server's configuration, or every
        // request is rejected and seeding silently does nothing.
        HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost:1337/parse/" + path).openConnection();
        connection.setRequestMethod(method);
        connection.setRequestProperty("X-Parse-Application-Id", "cocktailnews");
        connection.setRequestProperty("X-Parse-Master-Key", "cocktailnews-master");
        connection.setRequestProperty("Content-Type", "application/json");
        if (json != null) {
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
        }
        // Reading the response code is what sends the request and waits for it. The code itself is
        // ignored, so a rejected request (for example, creating "aa" when it already exists) does
        // not fail the test; only an I/O error does.
        connection.getResponseCode();
        connection.disconnect();
    }

    @Before
    public void serverData() throws IOException {
        for (String parseClass : new String[]{"Agency", "agencycategory", "categoryrss"}) {
            // Purging removes every object of the class, so each test sees only the rows it posts
            // itself.
            parseServer("DELETE", "purge/" + parseClass, null);
        }
        parseServer("POST", "users", "{\"username\":\"aa\",\"password\":\"YOUR_PARSE_PASSWORD\"}");
    }

    @After
    public void resetParse() {
        // Without this, the Parse initialisation done by one test's app start would leave static
        // state behind for the next test's start.
        ParseTestReset.reset();
    }

    private static int syncCount(MyDataBase db) {
        // Each completed sync is taken to leave one row in lastupdate, so the row count is the
        // number of syncs; an empty table gives 0.
        try (Cursor cursor = db.getReadableDatabase().rawQuery("select count(*) from lastupdate", null)) {
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }

    private static String title(ExpandingItem item) {
        return ((TextView) item.findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void onlineStartLogsInAndSyncsOnceInThreeDays() throws IOException {
        MyDataBase db = new MyDataBase(RuntimeEnvironment.getApplication());
        db.addAgency(1, "Old name", "#000000", null);
        db.addAgency(2, "Closing", "#000000", null);
        // The local rows are 1 "Old name" and 2 "Closing", and the server rows carry flags 1, 3
        // and 0. After the sync the assertions expect "Renamed", then "New agency", and no third
        // item, so agency 2 drops out of the list.
        parseServer("POST", "classes/Agency", "{\"agency_id\":1,\"flag\":1,\"name\":\"Renamed\",\"color\":\"#C2185B\"}");
        parseServer("POST", "classes/Agency", "{\"agency_id\":2,\"flag\":3,\"name\":\"Closing\",\"color\":\"#000000\"}");
        parseServer("POST", "classes/Agency", "{\"agency_id\":3,\"flag\":0,\"name\":\"New agency\",\"color\":\"#1565C0\"}");
        parseServer("POST", "classes/agencycategory", "{\"category_id\":1,\"agency_id\":3,\"flag\":0,\"name\":\"World\"}");
        parseServer("POST", "classes/categoryrss", "{\"rss_id\":1,\"category_id\":1,\"flag\":0,\"name\":\"http://localhost:1/world.xml\"}");

        MenuActivity activity = startMenu();
        // The sync finishes after startMenu returns, so the test polls until the renamed title and
        // the new agency's one category both appear.
        waitFor(activity, () -> menuItem(activity, R.id.expanding_list_main, 1) != null
                && menuItem(activity, R.id.expanding_list_main, 1).getSubItemsCount() == 1
                && "Renamed".equals(title(menuItem(activity, R.id.expanding_list_main, 0))));
        assertEquals("New agency", title(menuItem(activity, R.id.expanding_list_main, 1)));
        assertNull(menuItem(activity, R.id.expanding_list_main, 2));
        assertEquals("World", ((TextView) menuItem(activity, R.id.expanding_list_main, 1).getSubItemView(0).findViewById(R.id.sub_title)).getText().toString());
        // The RSS links are stored on their own schedule relative to the list, so they are waited
        // on separately.
        waitFor(activity, () -> db.getCategoryRssLinks(1).size() == 1);
        assertEquals("http://localhost:1/world.xml", db.getCategoryRssLinks(1).get(0).getCategoryLink());
        assertEquals(1, syncCount(db));

        // An agency posted after the first sync does not change the count on a second start, which
        // shows the start skipped the sync rather than merely finding nothing new.
        parseServer("POST", "classes/Agency", "{\"agency_id\":4,\"flag\":0,\"name\":\"Later\",\"color\":\"#000000\"}");
        startMenu();
        assertEquals(1, syncCount(db));
    }

    @Test
    public void offlineStartShowsToastAndDoesNotSync() {
        AppTestSupport.goOffline();
        startMenu();
        assertEquals("There is no internet connection", ShadowToast.getTextOfLatestToast());
        // A null current user shows that the offline start left nobody logged in.
        assertNull(ParseUser.getCurrentUser());
        assertEquals(0, syncCount(new MyDataBase(RuntimeEnvironment.getApplication())));
    }
}
