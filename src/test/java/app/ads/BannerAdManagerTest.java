/*
 * Robolectric tests of BannerAdManager on the video picker. They cover the main banner unit, the
 * single fallback attempt, and hiding the admobBanner frame with its cardBAnner card when ads are
 * off, ids are missing or nothing fills. A banner's outcome follows MobileAds.setFill at the
 * moment its request is made, so open sets fill once for the main request and again before idle
 * for the fallback.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.obreno.casttotvpro.Activity.SelectVideoActivity;
import com.obreno.casttotvpro.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import ads.AdConfig;

@RunWith(RobolectricTestRunner.class)
public class BannerAdManagerTest {
    private SelectVideoActivity activity;

    @Before
    public void setUp() {
        AdConfig.reset();
    }

    @After
    public void tearDown() {
        MobileAds.setFill(false);
    }

    /** Opens the video screen with the config stored; the stand-in fills by fillAtAnswer. */
    private void open(String config, boolean fillAtRequest, boolean fillAtAnswer) {
        AdConfig.store(config);
        MobileAds.setFill(fillAtRequest);
        // Only create runs, which is enough to start the banner request; the fill setting at that
        // moment decides the main unit.
        activity = Robolectric.buildActivity(SelectVideoActivity.class).create().get();
        MobileAds.setFill(fillAtAnswer);
        AdConfig.idle();
    }

    private FrameLayout container() {
        return activity.findViewById(R.id.admobBanner);
    }

    private List<String> banners() {
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < container().getChildCount(); i++) {
            View child = container().getChildAt(i);
            if (child instanceof AdView) {
                AdView ad = (AdView) child;
                // An AdView with no child did not fill, and a filled one holds a TextView with its
                // unit id. The loading view is not an AdView, so it is skipped.
                shown.add(ad.getChildCount() == 0 ? "empty" : ((TextView) ad.getChildAt(0)).getText().toString());
            }
        }
        return shown;
    }

    private void assertArea(int visibility, List<String> banners) {
        assertEquals(visibility, container().getVisibility());
        // The frame and its card always share one visibility.
        assertEquals(visibility, activity.findViewById(R.id.cardBAnner).getVisibility());
        assertEquals(banners, banners());
    }

    @Test
    public void filledBannerShowsOnTheVideoScreen() {
        open(AdConfig.ALL, true, true);
        assertArea(View.VISIBLE, List.of("banner"));
        assertEquals(View.GONE, BannerAdManager.getInstance().loadingView.getVisibility());
        // The loading view is the frame's first child and is hidden once the banner arrives.
        assertSame(BannerAdManager.getInstance().loadingView, container().getChildAt(0));
    }

    @Test
    public void twoBannersLoadingAtOnceEachHideTheirOwnLoader() {
        AdConfig.store(AdConfig.ALL);
        MobileAds.setFill(true);
        SelectVideoActivity first = Robolectric.buildActivity(SelectVideoActivity.class).create().get();
        activity = Robolectric.buildActivity(SelectVideoActivity.class).create().get();
        AdConfig.idle();
        // By now the manager's loadingView belongs to the second screen, yet the first screen's
        // loader was still hidden by its own load.
        assertEquals(View.GONE, ((FrameLayout) first.findViewById(R.id.admobBanner)).getChildAt(0).getVisibility());
        assertEquals(View.GONE, container().getChildAt(0).getVisibility());
    }

    @Test
    public void noFillTriesFallbackOnceThenHides() {
        open(AdConfig.ALL, false, true);
        // Main empty and fallback filled keeps the area visible. Both empty gives two empty
        // AdViews and a hidden area. Without a fallback id, only the main AdView is added.
        assertArea(View.VISIBLE, List.of("empty", "fallbackBanner"));
        open(AdConfig.ALL, false, false);
        assertArea(View.INVISIBLE, List.of("empty", "empty"));
        open(AdConfig.with("fallback_banner_id", null), false, true);
        assertArea(View.INVISIBLE, List.of("empty"));
    }

    @Test
    public void noBannerIdTriesOnlyTheFallback() {
        open(AdConfig.with("banner_id", ""), true, true);
        // An empty banner_id skips the main unit, so the only AdView is the fallback's; with fill
        // off it stays empty and the area hides.
        assertArea(View.VISIBLE, List.of("fallbackBanner"));
        open(AdConfig.with("banner_id", null), false, false);
        assertArea(View.INVISIBLE, List.of("empty"));
    }

    @Test
    public void adsOffOrNoIdsHideTheArea() {
        open(AdConfig.with("ad_status", "0"), true, true);
        // With ads off, not even the loading view is added.
        assertArea(View.INVISIBLE, List.of());
        assertEquals(0, container().getChildCount());
        // Dropping both ids hides the area but leaves the loading view in place, set to gone.
        open(AdConfig.with("banner_id", null).replace("\"fallback_banner_id\":\"fallbackBanner\",", ""), true, true);
        assertArea(View.INVISIBLE, List.of());
        assertEquals(View.GONE, container().getChildAt(0).getVisibility());
    }
}
