package alledor.cocktailnews;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.diegodobelo.expandingview.ExpandingList;
import com.parse.ParseTestReset;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import alledor.cocktailnews.Fragment.NewsFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
        ActivityController<MenuActivity> controller = Robolectric.buildActivity(MenuActivity.class).setup();
        MenuActivity activity = controller.get();
        for (int i = 0; i < 50 && !shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals("BBC-News", ((TextView) activity.findViewById(R.id.main_title)).getText().toString());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.main_fragment) instanceof NewsFragment);
        assertTrue(activity.findViewById(R.id.expanding_list_main) instanceof ExpandingList);
        assertTrue(activity.findViewById(R.id.expanding_list_main_right) instanceof ExpandingList);

        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File file = new File(System.getProperty("screenshot", "target/screenshot.png")).getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot of MenuActivity: " + file);
        assertNotNull(bitmap);
    }
}
