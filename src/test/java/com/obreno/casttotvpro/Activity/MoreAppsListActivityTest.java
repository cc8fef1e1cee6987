/*
 * Checks the more-apps screen, which reads a JSON array of apps stored under "ads_details" in the
 * app preferences. Stored apps appear in a three-column grid and a tap opens each app's link; when
 * nothing usable is stored, a no-app text shows instead. Each test writes the preference before it
 * builds the activity, because the screen reads the data during setup. The grid test writes a real
 * PNG to a temp file so the logo load has an image it can decode, and tearDown removes that file.
 */
package com.obreno.casttotvpro.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obreno.casttotvpro.CastMyApp;
import com.obreno.casttotvpro.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class MoreAppsListActivityTest {
    /**
     * Held in a field so tearDown can delete it even when an assertion fails partway through the
     * test.
     */
    private File logo;

    @After
    public void tearDown() {
        // Stays null in tests that make no logo, such as the empty-list test.
        if (logo != null) logo.delete();
    }

    /**
     * The write must come before buildActivity because setup reads the preference. Passing null
     * writes nothing, so the screen sees whatever the preference already holds.
     */
    private MoreAppsListActivity open(String adsDetails) {
        if (adsDetails != null) CastMyApp.instance.prefs.edit().putString("ads_details", adsDetails).apply();
        return Robolectric.buildActivity(MoreAppsListActivity.class).setup().get();
    }

    /**
     * Builds one JSON object by plain concatenation with no escaping, so the name, path and link
     * must not contain quotes or backslashes.
     */
    private static String app(String name, String logo, String link) {
        return "{\"app_name\":\"" + name + "\",\"app_logo\":\"" + logo + "\",\"app_link\":\"" + link + "\"}";
    }

    @Test
    public void storedAppsShowInAGridAndATapOpensTheLink() throws Exception {
        logo = File.createTempFile("logo", ".png");
        // Writes an 8x8 RGB image as PNG so the logo path points at a file that can be decoded.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", logo);
        MoreAppsListActivity screen = open("[" + app("Recorder", logo.getPath(), "https://play.example/recorder") + ","
                + app("Editor", logo.getPath(), "https://play.example/editor") + ","
                + app("Player", logo.getPath(), "https://play.example/player") + "]");
        RecyclerView grid = screen.findViewById(R.id.rvAdListView);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.txtNoapp).getVisibility());
        // Three columns with three apps puts every entry on a single row.
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(3, grid.getChildCount());
        ImageView icon = grid.getChildAt(2).findViewById(R.id.ivAppLogo);
        // The icon loads off the main thread. Each round sleeps the test thread and then advances
        // the main looper so the posted result can land. The loop gives up after 200 rounds, about
        // 2 s of real sleep, and the assertNotNull below reports a load that never finished.
        for (int i = 0; i < 200 && icon.getDrawable() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertNotNull(icon.getDrawable());
        assertEquals("Player", ((TextView) grid.getChildAt(2).findViewById(R.id.tvAppName)).getText().toString());
        // Child 1 is the "Editor" entry, so the started VIEW intent must carry the editor link.
        grid.getChildAt(1).performClick();
        Intent view = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://play.example/editor", view.getDataString());
    }

    @Test
    public void nothingStoredOrEmptyListShowsNoAppText() {
        // Covers both a missing preference (null writes nothing) and an empty array; each must
        // hide the grid.
        for (String stored : new String[]{null, "[]"}) {
            MoreAppsListActivity screen = open(stored);
            assertEquals(View.GONE, screen.findViewById(R.id.rvAdListView).getVisibility());
            assertEquals(View.VISIBLE, screen.findViewById(R.id.txtNoapp).getVisibility());
        }
    }
}
