/*
 * Robolectric tests of NativeAdManager on the home screen (SelectOptionActivity) and the help
 * screen. They cover cached primary or secondary ads being shown and refilled, loading straight
 * into the view with the backup unit when nothing is cached, hiding the area when ads are off, and
 * refilling both caches after repeated misses. As the assertions show, a shown headline equals its
 * unit id, so "native" marks the primary unit and "backupNative" the secondary.
 */
package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.nativead.NativeAd;
import com.obreno.casttotvpro.Activity.HelpActivity;
import com.obreno.casttotvpro.Activity.SelectOptionActivity;
import com.obreno.casttotvpro.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NativeAdManagerTest {
    private Activity activity;

    @Before
    public void setUp() {
        AdConfig.reset();
        AdConfig.store(AdConfig.ALL);
        NativeAdManager.firstLoad = false;
    }

    @After
    public void tearDown() {
        MobileAds.setFill(false);
    }

    /** The headline of the ad in the activity's ad frame, or null when the area is hidden or empty. */
    private String shownHeadline(int frame, int main) {
        FrameLayout container = activity.findViewById(frame);
        RelativeLayout adMain = activity.findViewById(main);
        // A hidden main layout and an empty frame both count as no ad shown.
        if (adMain.getVisibility() != View.VISIBLE || container.getChildCount() == 0) return null;
        return ((TextView) container.getChildAt(0).findViewById(R.id.ad_headline)).getText().toString();
    }

    private void cache(boolean primary, boolean secondary) {
        MobileAds.setFill(true);
        // A plain activity serves only as the loading context, so the caches fill without any ad
        // screen running.
        Activity loader = Robolectric.buildActivity(Activity.class).create().get();
        if (primary) NativeAdManager.loadPrimaryNativeAd(loader);
        if (secondary) NativeAdManager.loadSecondaryNativeAd(loader);
        AdConfig.idle();
    }

    @Test
    public void homeShowsCachedPrimaryAndLoadsANewOne() {
        cache(true, true);
        NativeAd cached = NativeAdManager.primaryNativeAd;
        activity = Robolectric.buildActivity(SelectOptionActivity.class).setup().get();
        // Showing takes the cached primary and starts a new primary load that replaces it; the
        // secondary cache is left as it was.
        assertEquals("native", shownHeadline(R.id.framLarge, R.id.rlNative));
        assertNotNull(NativeAdManager.primaryNativeAd);
        assertNotSame(cached, NativeAdManager.primaryNativeAd);
        assertNotNull(NativeAdManager.secondaryNativeAd);
    }

    @Test
    public void helpShowsCachedSecondaryWhenNoPrimary() {
        cache(false, true);
        MobileAds.setFill(false);
        activity = Robolectric.buildActivity(HelpActivity.class).setup().get();
        // With no primary cached, the help screen falls back to the cached secondary, uses it up,
        // and counts one primary miss.
        assertEquals("backupNative", shownHeadline(R.id.framSmall, R.id.rlBanner));
        assertNull(NativeAdManager.secondaryNativeAd);
        assertEquals(1, NativeAdManager.primaryFailCount);
    }

    @Test
    public void nothingCachedLoadsIntoTheViewWithBackup() {
        MobileAds.setFill(true);
        activity = Robolectric.buildActivity(HelpActivity.class).setup().get();
        assertEquals("native", shownHeadline(R.id.framSmall, R.id.rlBanner));
        MobileAds.setFill(false);
        // Created with fill off, the primary request fails. Fill is back on when the backup is
        // requested, so the backup fills the view.
        activity = Robolectric.buildActivity(HelpActivity.class).create().get();
        MobileAds.setFill(true);
        AdConfig.idle();
        assertEquals("backupNative", shownHeadline(R.id.framSmall, R.id.rlBanner));
        MobileAds.setFill(false);
        // With no fill at all, the area stays hidden or empty and nothing gets cached.
        activity = Robolectric.buildActivity(HelpActivity.class).setup().get();
        assertNull(shownHeadline(R.id.framSmall, R.id.rlBanner));
        assertNull(NativeAdManager.primaryNativeAd);
    }

    @Test
    public void adsDisabledHidesTheArea() {
        AdConfig.store(AdConfig.with("ad_status", "0"));
        MobileAds.setFill(true);
        // ad_status "0" keeps the area invisible and adds no view, even with fill on.
        activity = Robolectric.buildActivity(SelectOptionActivity.class).setup().get();
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.rlNative).getVisibility());
        assertEquals(0, ((FrameLayout) activity.findViewById(R.id.framLarge)).getChildCount());
        // A screen without the banner's main layout gets no ad and keeps running.
        NativeAdManager.showBannerAd(activity, activity.findViewById(R.id.framLarge), null);
    }

    @Test
    public void everyFifthMissRefillsBothCaches() {
        MobileAds.setFill(true);
        activity = Robolectric.buildActivity(HelpActivity.class).setup().get();
        FrameLayout frame = activity.findViewById(R.id.framSmall);
        RelativeLayout main = activity.findViewById(R.id.rlBanner);
        // The help screen's own show was the first miss. Three more calls bring primaryFailCount
        // to 4, and both caches stay empty.
        for (int i = 2; i <= 4; i++) NativeAdManager.showBannerAd(activity, frame, main);
        AdConfig.idle();
        assertNull(NativeAdManager.primaryNativeAd);
        assertNull(NativeAdManager.secondaryNativeAd);
        assertEquals(4, NativeAdManager.primaryFailCount);
        // The fifth miss starts loads into both caches, and the secondary miss count is back at 0.
        NativeAdManager.showBannerAd(activity, frame, main);
        AdConfig.idle();
        assertNotNull(NativeAdManager.primaryNativeAd);
        assertNotNull(NativeAdManager.secondaryNativeAd);
        assertEquals(0, NativeAdManager.secondaryFailCount);
    }
}
