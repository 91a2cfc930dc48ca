/*
 * Holds the shared Robolectric helpers. They cut the network, launch MenuActivity through its full
 * lifecycle, drive the main looper with frequent redraws, and find the menu items and the shown
 * fragment. waitFor combines real sleeps with looper steps so that results from background
 * threads, such as feed reads, can reach the main thread.
 */
package alledor.cocktailnews;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.diegodobelo.expandingview.ExpandingItem;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starts the app as Android does and lets the work that it starts in the background land. */
final class AppTestSupport {

    /** Offline, MenuActivity starts no Parse login and no sync. */
    static void goOffline() {
        // With a null active network, the connectivity check sees no connection. The tests call
        // this in @Before, before startMenu.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    static MenuActivity startMenu() {
        // setup() takes the activity through create, start, resume and visible, as a real launch
        // does.
        MenuActivity activity = Robolectric.buildActivity(MenuActivity.class).setup().get();
        settle(activity);
        return activity;
    }

    /** Runs the main looper in short steps, drawing the screen so that animations end, until the condition holds. */
    static void waitFor(Activity activity, BooleanSupplier condition) {
        // Makes at most 300 rounds, with at least 20 ms of real sleep in each, so it gives up
        // after 6 s or more. The real sleep lets threads that are off the looper finish.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            settle(activity);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Turns a timeout into a failed assertion instead of letting the test carry on with stale
        // state.
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    static void settle(Activity activity) {
        View screen = activity.getWindow().getDecorView();
        // Ten rounds of 50 ms advance the looper clock by 500 ms. Drawing in each round lets
        // animations step forward.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // Before layout the width and height can be 0, and createBitmap rejects a zero size,
            // hence the minimum of 1.
            screen.draw(new Canvas(Bitmap.createBitmap(Math.max(1, screen.getWidth()), Math.max(1, screen.getHeight()), Bitmap.Config.ARGB_8888)));
        }
    }

    static ExpandingItem menuItem(Activity activity, int listId, int index) {
        // The list's first child is the group that holds the items. getChildAt returns null past
        // the last item, and a test relies on this to check that an item is absent.
        ViewGroup list = (ViewGroup) ((ViewGroup) activity.findViewById(listId)).getChildAt(0);
        return (ExpandingItem) list.getChildAt(index);
    }

    static Fragment shownFragment(MenuActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
    }
}
