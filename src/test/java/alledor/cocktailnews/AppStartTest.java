/*
 * Starts MenuActivity online, unlike the other tests, which call goOffline. It waits until Parse
 * has a current user and the screen has been idle for a while. It then checks the default title
 * and the fragment and menu views. Finally it draws the whole window into a PNG file. Parse state
 * is reset after the test so that no login carries over.
 */
package alledor.cocktailnews;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.diegodobelo.expandingview.ExpandingList;
import com.parse.ParseTestReset;
import com.parse.ParseUser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import alledor.cocktailnews.Fragment.NewsFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static alledor.cocktailnews.AppTestSupport.settle;

/** Starts the app as Android does and writes a screenshot of MenuActivity: the README's start command. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @After
    public void resetParse() {
        ParseTestReset.reset();
    }

    @Test
    public void startOpensMenuActivityWithDefaultFeed() throws Exception {
        MenuActivity activity = AppTestSupport.startMenu();
        // Lets the login and the sync land; with the server on this machine they take well under a second.
        long end = System.currentTimeMillis() + 30000;
        // quiet only counts rounds after ParseUser.getCurrentUser() is non-null. The loop
        // therefore ends 20 rounds after the login lands, or at the 30 s deadline. If the user
        // appears on round 5, 24 rounds run in all.
        for (int quiet = 0; quiet < 20 && System.currentTimeMillis() < end; quiet += ParseUser.getCurrentUser() == null ? 0 : 1) {
            settle(activity);
            Thread.sleep(50);
        }
        assertEquals("BBC-News", ((TextView) activity.findViewById(R.id.main_title)).getText().toString());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.main_fragment) instanceof NewsFragment);
        assertTrue(activity.findViewById(R.id.expanding_list_main) instanceof ExpandingList);
        assertTrue(activity.findViewById(R.id.expanding_list_main_right) instanceof ExpandingList);

        View screen = activity.getWindow().getDecorView();
        // The bitmap has the size of the laid-out decor view, so the screenshot covers the whole
        // window.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File file = new File("target/screenshot.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot of MenuActivity: " + file);
    }
}
