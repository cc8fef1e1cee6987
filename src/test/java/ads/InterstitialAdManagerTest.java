/*
 * Robolectric tests of InterstitialAdManager on StartActivity: the 700 ms call gate, the
 * every-Nth-call rule read from interstitial_limit, choosing the primary before the backup,
 * reloading after a show, and loading the backup after a failed primary. Each test starts from a
 * reset with the full config stored. A request fills only if MobileAds.setFill was on when the
 * request was made, and AdConfig.idle lets pending loads and shows finish.
 */
package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.obreno.casttotvpro.Activity.SelectOptionActivity;
import com.obreno.casttotvpro.Activity.StartActivity;
import com.obreno.casttotvpro.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdManagerTest {
    private StartActivity activity;
    private InterstitialAdManager manager;
    /**
     * Names of the callbacks in the order they ran; a name missing here means that callback never
     * ran.
     */
    private final List<String> done = new ArrayList<>();

    @Before
    public void setUp() {
        AdConfig.reset();
        AdConfig.store(AdConfig.ALL);
        activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        manager = InterstitialAdManager.getInstance();
    }

    @After
    public void tearDown() {
        MobileAds.setFill(false);
    }

    /** One showInterstitial call past the 700 ms gate. */
    private void call(String name) {
        // Moves the last show time back 1000 ms so this call clears the gate; calls made in quick
        // succession would otherwise be dropped.
        manager.lastShowTime = System.currentTimeMillis() - 1000;
        manager.showInterstitial(activity, s -> done.add(name));
    }

    @Test
    public void startButtonShowsLoadedInterstitialThenOpensHome() {
        MobileAds.setFill(true);
        manager.loadInterstitial(activity);
        AdConfig.idle();
        InterstitialAd loaded = manager.interstitialAd;
        assertNotNull(loaded);
        // Moves the last show time back so the click's call passes the 700 ms gate.
        manager.lastShowTime -= 1000;
        activity.findViewById(R.id.btn_start).performClick();
        // The button does not navigate at once; it waits for the ad to close.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The show is posted to the looper, so tasks run one at a time until the ad is on screen.
        AdConfig.runUntil(() -> InterstitialAdManager.isShowing);
        assertTrue(InterstitialAdManager.isShowing);
        // Running the remaining tasks closes the ad. Only then is SelectOptionActivity started,
        // exactly once, and a new ad object has been loaded in place of the shown one.
        AdConfig.idle();
        assertFalse(InterstitialAdManager.isShowing);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectOptionActivity.class.getName(), next.getComponent().getClassName());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNotNull(manager.interstitialAd);
        assertNotSame(loaded, manager.interstitialAd);
    }

    @Test
    public void callsWithin700msAreDroppedWithoutCallback() {
        // Made right after setup, this call falls inside the gate, so it is dropped and its
        // callback never runs.
        manager.showInterstitial(activity, s -> done.add("early"));
        manager.lastShowTime = System.currentTimeMillis() - 1000;
        manager.showInterstitial(activity, s -> done.add("first"));
        // Comes within 700 ms of the first call, so it is dropped too.
        manager.showInterstitial(activity, s -> done.add("second"));
        AdConfig.idle();
        assertEquals(List.of("first"), done);
    }

    @Test
    public void onlyEveryIntervalthCallShowsAndEveryCallbackRunsOnce() {
        MobileAds.setFill(true);
        manager.loadInterstitial(activity);
        AdConfig.idle();
        StringBuilder shown = new StringBuilder();
        // With the config's interval of 3, call 1 shows and so does every third call after it: 1,
        // 4, 7. A skipped call runs its callback at once, which marks it '-' before idle, while a
        // shown ad is replaced by its reload only during idle.
        for (int i = 1; i <= 7; i++) {
            InterstitialAd before = manager.interstitialAd;
            call("" + i);
            if (done.size() == i) shown.append('-');
            AdConfig.idle();
            if (manager.interstitialAd != before) shown.append(i);
        }
        assertEquals("1--4--7", shown.toString());
        // Every callback ran once and in call order, whether its ad was shown or skipped.
        assertEquals(List.of("1", "2", "3", "4", "5", "6", "7"), done);
    }

    @Test
    public void intervalComesFromConfigAndIsThreeWhenNotANumber() {
        AdConfig.store(AdConfig.with("interstitial_limit", "5"));
        manager.loadInterstitial(activity);
        assertEquals(5, InterstitialAdManager.showInterval);
        // An empty value leaves the interval from the previous load at 5, while a non-numeric one
        // sets it back to 3.
        AdConfig.store(AdConfig.with("interstitial_limit", ""));
        manager.loadInterstitial(activity);
        assertEquals(5, InterstitialAdManager.showInterval);
        AdConfig.store(AdConfig.with("interstitial_limit", "abc"));
        manager.loadInterstitial(activity);
        assertEquals(3, InterstitialAdManager.showInterval);
    }

    @Test
    public void primaryIsShownBeforeBackupAndBackupWhenNoPrimary() {
        // An interval of 1 lets every call show an ad.
        AdConfig.store(AdConfig.with("interstitial_limit", "1"));
        MobileAds.setFill(true);
        manager.loadInterstitial(activity);
        manager.loadBackupInterstitial(activity);
        AdConfig.idle();
        InterstitialAd backup = manager.backupInterstitialAd;
        assertNotNull(backup);
        call("primary");
        // Fill goes off before the primary's reload is requested, so the primary stays empty and
        // the next call has to use the backup.
        MobileAds.setFill(false);
        AdConfig.idle();
        assertNull(manager.interstitialAd);
        // The backup is left untouched while the primary is shown.
        assertSame(backup, manager.backupInterstitialAd);
        call("backup");
        AdConfig.idle();
        assertNull(manager.backupInterstitialAd);
        // With neither ad loaded, the callback still runs, and it runs at once.
        call("none");
        assertEquals(List.of("primary", "backup", "none"), done);
    }

    @Test
    public void failedPrimaryLoadsBackupUnlessForceNext() {
        // The primary is requested with fill off and fails. Fill is on when the backup is
        // requested afterwards, so only the backup loads.
        manager.loadInterstitial(activity);
        MobileAds.setFill(true);
        AdConfig.idle();
        assertNull(manager.interstitialAd);
        assertNotNull(manager.backupInterstitialAd);

        manager.backupInterstitialAd = null;
        // With forceNext set, a failed primary starts no backup load, and the flag is cleared
        // afterwards.
        InterstitialAdManager.forceNext = true;
        MobileAds.setFill(false);
        manager.loadInterstitial(activity);
        MobileAds.setFill(true);
        AdConfig.idle();
        assertNull(manager.backupInterstitialAd);
        assertFalse(InterstitialAdManager.forceNext);
    }
}
