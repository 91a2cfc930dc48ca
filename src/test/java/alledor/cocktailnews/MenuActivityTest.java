/*
 * Covers MenuActivity's drawers, menus, back handling and database copy. Each test runs offline so
 * that no Parse login or sync changes the state, and Parse is reset afterwards. Tests seed
 * MyDataBase before startMenu, because the left menu is built from the database when the activity
 * starts.
 */
package alledor.cocktailnews;

import android.os.Environment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.TextView;

import com.diegodobelo.expandingview.ExpandingItem;
import com.parse.ParseTestReset;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import alledor.cocktailnews.DataBase.MyDataBase;
import alledor.cocktailnews.Fragment.AboutAppFragment;
import alledor.cocktailnews.Fragment.NewsFragment;

import static alledor.cocktailnews.AppTestSupport.menuItem;
import static alledor.cocktailnews.AppTestSupport.settle;
import static alledor.cocktailnews.AppTestSupport.shownFragment;
import static alledor.cocktailnews.AppTestSupport.startMenu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MenuActivityTest {
    /**
     * This is the single feed that the back test expects MenuActivity to show after the drawer has
     * closed.
     */
    private static final String DEFAULT_FEED = "http://feeds.bbci.co.uk/news/wales/rss.xml?edition=uk";

    @Before
    public void offline() {
        AppTestSupport.goOffline();
    }

    @After
    public void resetParse() {
        ParseTestReset.reset();
    }

    private static String title(MenuActivity activity) {
        return ((TextView) activity.findViewById(R.id.main_title)).getText().toString();
    }

    /**
     * Seeds one live agency and one deleted agency, plus two live categories and one deleted
     * category. Only the live entries should reach the left menu. A category's click should pass
     * all of its RSS links, in insertion order, as "urlink".
     */
    @Test
    public void leftMenuShowsLiveAgenciesAndCategoriesAndOpensACategory() {
        MyDataBase db = new MyDataBase(RuntimeEnvironment.getApplication());
        db.addAgency(1, "BBC", "#C2185B", null);
        db.addAgency(2, "Closed", "#1565C0", null);
        db.deleteAgency(2);
        db.addCategory(10, 1, "Sport");
        db.addCategory(11, 1, "Weather");
        db.addCategory(12, 1, "Old");
        db.deleteAgencyCategory(12);
        db.addRssLink(100, 10, "http://localhost:1/sport.xml");
        db.addRssLink(101, 10, "http://localhost:1/football.xml");
        MenuActivity activity = startMenu();

        ExpandingItem agency = menuItem(activity, R.id.expanding_list_main, 0);
        assertNotNull(agency);
        assertEquals("BBC", ((TextView) agency.findViewById(R.id.title)).getText().toString());
        // The deleted agency 2 is not listed, so there is no second item.
        assertEquals(null, menuItem(activity, R.id.expanding_list_main, 1));
        // Sport and Weather are shown; the deleted Old category is not.
        assertEquals(2, agency.getSubItemsCount());
        assertEquals("Sport", ((TextView) agency.getSubItemView(0).findViewById(R.id.sub_title)).getText().toString());

        agency.getSubItemView(0).findViewById(R.id.sub_title).performClick();
        settle(activity);
        // The title joins the agency name and the category name with a '-'.
        assertEquals("BBC-Sport", title(activity));
        assertEquals(Arrays.asList("http://localhost:1/sport.xml", "http://localhost:1/football.xml"),
                shownFragment(activity).getArguments().getStringArrayList("urlink"));

        agency.getSubItemView(1).findViewById(R.id.sub_title).performClick();
        settle(activity);
        assertEquals("BBC-Weather", title(activity));
        // Weather has no RSS rows, so it gets an empty list rather than null.
        assertEquals(Collections.emptyList(), shownFragment(activity).getArguments().getStringArrayList("urlink"));
    }

    @Test
    public void titleBarButtonsOpenAndCloseTheirDrawers() {
        MenuActivity activity = startMenu();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout1);
        // Pairs each title-bar button with the drawer gravity it toggles. Each button is clicked
        // twice: once to open its drawer and once to close it.
        int[][] buttonAndDrawer = {{R.id.title_bar_left_menu, GravityCompat.START}, {R.id.title_bar_right_menu, GravityCompat.END}};
        for (int[] pair : buttonAndDrawer) {
            activity.findViewById(pair[0]).performClick();
            settle(activity);
            assertTrue(drawer.isDrawerOpen(pair[1]));
            activity.findViewById(pair[0]).performClick();
            settle(activity);
            assertFalse(drawer.isDrawerOpen(pair[1]));
        }
    }

    /**
     * Checks the back order. The first press closes the open drawer, the second shows the default
     * feed, and the third finishes the activity.
     */
    @Test
    public void backClosesLeftDrawerThenShowsPendingFeedOnceThenLeaves() {
        MenuActivity activity = startMenu();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout1);
        drawer.openDrawer(GravityCompat.START);
        settle(activity);

        activity.onBackPressed();
        settle(activity);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        settle(activity);
        assertTrue(shownFragment(activity) instanceof NewsFragment);
        assertEquals(Collections.singletonList(DEFAULT_FEED), shownFragment(activity).getArguments().getStringArrayList("urlink"));
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aboutAppShowsItsScreen() {
        MenuActivity activity = startMenu();
        ExpandingItem item = menuItem(activity, R.id.expanding_list_main_right, 0);
        assertEquals("Cocktail News", ((TextView) item.findViewById(R.id.title_right)).getText().toString());
        // Sub item 1 of the right menu's first item opens the about screen.
        item.getSubItemView(1).findViewById(R.id.sub_title_right).performClick();
        settle(activity);
        assertEquals("About App", title(activity));
        assertTrue(shownFragment(activity) instanceof AboutAppFragment);
        assertTrue(shownFragment(activity).getView().isShown());
    }

    @Test
    public void customNewsLayoutShowsTheCard() {
        // Launches the card layout on its own and checks that each card view is visible.
        custom_news_layout activity = Robolectric.buildActivity(custom_news_layout.class).setup().get();
        for (int id : new int[]{R.id.title, R.id.descriptionTextView, R.id.publish_date, R.id.imageView, R.id.button_expandable_110_250}) {
            assertTrue(activity.findViewById(id).isShown());
        }
    }

    @Test
    public void copyAppDbToDownloadFolderCopiesTheDatabase() throws Exception {
        MenuActivity activity = startMenu();
        activity.copyAppDbToDownloadFolder();
        File copy = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "agency.db");
        assertTrue(copy.exists());
        // Compares file sizes to check that the copy holds the whole database file.
        assertEquals(activity.getDatabasePath("agency.db").length(), copy.length());
    }
}
