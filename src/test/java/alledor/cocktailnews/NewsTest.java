/*
 * Runs the news screens against an HTTP server on 127.0.0.1. The server serves the world and sport
 * feeds, and answers 404 for broken.xml and for any path that does not end in .xml. Tests seed an
 * agency, a category and its RSS links pointing at that server, then open the category through the
 * left menu. card() waits until the background feed read has filled the list before reading a
 * card's views.
 */
package alledor.cocktailnews;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.diegodobelo.expandingview.ExpandingItem;
import com.parse.ParseTestReset;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import alledor.cocktailnews.DataBase.MyDataBase;
import alledor.cocktailnews.Fragment.Favorite_newsFragment;
import alledor.cocktailnews.Fragment.NewsFragment;
import alledor.cocktailnews.Fragment.WebViewFragment;
import alledor.cocktailnews.model.favorite_news_model;

import static alledor.cocktailnews.AppTestSupport.menuItem;
import static alledor.cocktailnews.AppTestSupport.settle;
import static alledor.cocktailnews.AppTestSupport.shownFragment;
import static alledor.cocktailnews.AppTestSupport.startMenu;
import static alledor.cocktailnews.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The news list, the article page and the favourites, with feeds served on this machine. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewsTest {
    /**
     * Holds two items. The first has a media:thumbnail and a description with escaped bold markup.
     * The second has an enclosure image but no description or pubDate.
     */
    private static final String WORLD_FEED = "<rss version=\"2.0\" xmlns:media=\"http://search.yahoo.com/mrss/\"><channel><title>World</title>"
            + "<item><title>First story</title><description>&lt;b&gt;Bold&lt;/b&gt; news</description><link>http://localhost/first</link>"
            + "<pubDate>Mon, 14 Dec 2026 10:00:00 GMT</pubDate><media:thumbnail width=\"240\" url=\"http://localhost:1/first.png\"/></item>"
            + "<item><title>Second story</title><link>http://localhost/second</link><enclosure url=\"http://localhost:1/second.png\" type=\"image/png\"/></item>"
            + "</channel></rss>";
    /**
     * Holds one item, with no image.
     */
    private static final String SPORT_FEED = "<rss version=\"2.0\"><channel><item><title>Sport story</title><description>Goal</description>"
            + "<link>http://localhost/sport</link></item></channel></rss>";

    private HttpServer server;
    private String base;

    @Before
    public void serveFeeds() throws Exception {
        AppTestSupport.goOffline();
        // Port 0 lets the system pick a free port, and base is built from the port it chose.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] body = (path.equals("/world.xml") ? WORLD_FEED : path.equals("/sport.xml") ? SPORT_FEED : "no feed").getBytes(StandardCharsets.UTF_8);
            // Any path other than the two feeds gets the body "no feed". Only .xml paths other
            // than /broken.xml get a 200 status.
            exchange.sendResponseHeaders(path.endsWith(".xml") && !path.equals("/broken.xml") ? 200 : 404, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stop() {
        server.stop(0);
        ParseTestReset.reset();
    }

    /**
     * Gives the RSS links ids 100, 101 and so on, all under category 10. It then clicks that
     * category, which is the first sub item of the only agency.
     */
    private MenuActivity openCategoryWithFeeds(String... paths) {
        MyDataBase db = new MyDataBase(RuntimeEnvironment.getApplication());
        db.addAgency(1, "Agency", "#C2185B", null);
        db.addCategory(10, 1, "World");
        for (int i = 0; i < paths.length; i++) {
            db.addRssLink(100 + i, 10, base + paths[i]);
        }
        MenuActivity activity = startMenu();
        ExpandingItem agency = menuItem(activity, R.id.expanding_list_main, 0);
        agency.getSubItemView(0).findViewById(R.id.sub_title).performClick();
        settle(activity);
        return activity;
    }

    private static RecyclerView list(MenuActivity activity) {
        return (RecyclerView) shownFragment(activity).getView().findViewById(R.id.recycler_view);
    }

    /**
     * Waits for the expected item count, then scrolls to the position so that a view holder exists
     * for it.
     */
    private static View card(MenuActivity activity, int position, int expectedCount) {
        waitFor(activity, () -> list(activity).getAdapter().getItemCount() == expectedCount);
        list(activity).scrollToPosition(position);
        settle(activity);
        return list(activity).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    /**
     * Sends both a key down and a key up, because WebViewFragment acts only on ACTION_UP.
     */
    private static void pressBack(MenuActivity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        settle(activity);
    }

    /** Taps the card's menu button, then the entry at index. */
    private static void tapMenuEntry(View card, int index) {
        // Child 0 of the card's menu button opens the menu, and the child at index is the entry to
        // tap.
        ViewGroup button = card.findViewById(R.id.button_expandable_110_250);
        button.getChildAt(0).performClick();
        button.getChildAt(index).performClick();
    }

    @Test
    public void categoryShowsItemsOfEveryFeedAndSkipsOneThatFails() {
        // broken.xml returns 404, so the expected three cards are two from world and one from
        // sport.
        MenuActivity activity = openCategoryWithFeeds("/world.xml", "/broken.xml", "/sport.xml");
        assertTrue(shownFragment(activity) instanceof NewsFragment);
        View first = card(activity, 0, 3);
        assertEquals("First story", text(first, R.id.title));
        // The escaped bold markup in the feed should appear as plain text on the card.
        assertEquals("Bold news", text(first, R.id.descriptionTextView));
        assertEquals("Mon, 14 Dec 2026 10:00:00 GMT", text(first, R.id.publish_date));
        assertEquals("Second story", text(card(activity, 1, 3), R.id.title));
        assertEquals("Sport story", text(card(activity, 2, 3), R.id.title));
    }

    @Test
    public void tappingImageOpensArticleAndBackReturnsToTheList() {
        MenuActivity activity = openCategoryWithFeeds("/sport.xml");
        card(activity, 0, 1).findViewById(R.id.imageView).performClick();
        settle(activity);
        assertTrue(shownFragment(activity) instanceof WebViewFragment);
        WebView page = (WebView) ((ViewGroup) shownFragment(activity).getView()).getChildAt(0);
        assertEquals("http://localhost/sport", shadowOf(page).getLastLoadedUrl());

        // The two history entries make canGoBack true. The first back press should therefore call
        // goBack once and stay on the article.
        shadowOf(page).pushEntryToHistory("http://localhost/sport");
        shadowOf(page).pushEntryToHistory("http://localhost/sport/more");
        pressBack(activity);
        assertTrue(shownFragment(activity) instanceof WebViewFragment);
        assertEquals(1, shadowOf(page).getGoBackInvocations());

        // This time there is no history to go back to, so the news list for the feeds stored in
        // "fromWhere" comes back.
        pressBack(activity);
        assertTrue(shownFragment(activity) instanceof NewsFragment);
        assertEquals(List.of(base + "/sport.xml"), shownFragment(activity).getArguments().getStringArrayList("urlink"));
        assertEquals("Sport story", text(card(activity, 0, 1), R.id.title));
    }

    /**
     * An existing favorite with id 7 means the saved item should get id 8, one above it.
     */
    @Test
    public void heartSavesTheItemAsNextFavorite() {
        MyDataBase db = new MyDataBase(RuntimeEnvironment.getApplication());
        db.add_to_favorite(7, "Older", "", "http://localhost/older", null, "", "");
        MenuActivity activity = openCategoryWithFeeds("/world.xml");
        // Entry 1 of a news card's menu saves the item as a favorite.
        tapMenuEntry(card(activity, 0, 2), 1);
        assertEquals("save success", ShadowToast.getTextOfLatestToast());
        // The newest favorite is listed first, so get(0) is the row just saved.
        favorite_news_model saved = db.getFavoriteNews().get(0);
        assertEquals(8, saved.getId());
        assertEquals("First story", saved.getTitle());
        assertEquals("http://localhost/first", saved.getLink());
        assertEquals("http://localhost:1/first.png", saved.getImage_link());
    }

    @Test
    public void shareStartsChooserWithTitleAndLink() {
        MenuActivity activity = openCategoryWithFeeds("/sport.xml");
        // Entry 2 of the card's menu shares the item through a chooser.
        tapMenuEntry(card(activity, 0, 1), 2);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share News", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Sport story", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("http://localhost/sport", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * Seeds favorites with ids 1 and 2, then opens My Favorite, the first sub item of the right
     * menu's first item.
     */
    private MenuActivity openFavorites() {
        MyDataBase db = new MyDataBase(RuntimeEnvironment.getApplication());
        db.add_to_favorite(1, "Saved first", "", "http://localhost/a", null, "", "");
        db.add_to_favorite(2, "Saved second", "", "http://localhost/b", null, "", "");
        MenuActivity activity = startMenu();
        menuItem(activity, R.id.expanding_list_main_right, 0).getSubItemView(0).findViewById(R.id.sub_title_right).performClick();
        settle(activity);
        assertEquals("My Favorite", ((TextView) activity.findViewById(R.id.main_title)).getText().toString());
        assertTrue(shownFragment(activity) instanceof Favorite_newsFragment);
        return activity;
    }

    @Test
    public void myFavoriteListsSavedItemsNewestFirst() {
        MenuActivity activity = openFavorites();
        // Id 2 was saved last, so it is listed first.
        assertEquals("Saved second", text(card(activity, 0, 2), R.id.title));
        assertEquals("Saved first", text(card(activity, 1, 2), R.id.title));
    }

    @Test
    public void deleteRemovesTheRowAndItsCard() {
        MenuActivity activity = openFavorites();
        // On a favorite card, entry 1 deletes the item. Here it removes the row with id 2 and its
        // card, and "Saved first" is left.
        tapMenuEntry(card(activity, 0, 2), 1);
        assertEquals("delete success", ShadowToast.getTextOfLatestToast());
        List<String> titles = new ArrayList<>();
        for (favorite_news_model news : new MyDataBase(activity).getFavoriteNews()) {
            titles.add(news.getTitle());
        }
        assertEquals(List.of("Saved first"), titles);
        assertEquals("Saved first", text(card(activity, 0, 1), R.id.title));
    }
}
