/*
 * Drives the app-open ad flow under Robolectric, against a config server started on a free local
 * port. Each test launches the splash activity and waits until AppOpenManager reports that an open
 * ad may be displayed. home() follows the intent the splash starts into SelectOptionActivity and
 * keeps that controller so tearDown can stop it. backgroundAndForeground() takes an activity
 * through stop and restart, and the tests use that round trip to trigger or suppress an open ad.
 * AppOpenManager, AdConfig, SplashScreen and InterstitialAdManager hold static fields that outlive
 * a test, so setUp clears what it can before anything starts.
 */
package appopen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.obreno.casttotvpro.Activity.SelectOptionActivity;
import com.obreno.casttotvpro.Activity.SplashScreen;
import com.obreno.casttotvpro.CastMyApp;
import com.obreno.casttotvpro.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;

import ads.AdConfig;
import ads.InterstitialAdManager;
import server.ConfigServer;

@RunWith(RobolectricTestRunner.class)
public class AppOpenManagerTest {
    private HttpServer server;
    private ActivityController<SplashScreen> splash;
    private ActivityController<SelectOptionActivity> home;

    @Before
    public void setUp() throws Exception {
        // Static state survives between tests in the same JVM, so it is reset before the splash
        // can read it.
        AdConfig.reset();
        SplashScreen.initialized = false;
        // Port 0 lets the OS pick a free port; the next line reads back the port actually bound to
        // build the base URL.
        server = ConfigServer.start(0);
        System.setProperty("config.base.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        System.setProperty("config.data.dir", new File("../../stubs/server/data").getAbsolutePath());
        // ProcessLifecycleOwner only dispatches app foreground and background events once its
        // initializer provider has run, and it must run before any activity is built.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        // Ad requests are made to fill for the whole test; tearDown turns this back off.
        MobileAds.setFill(true);
        splash = Robolectric.buildActivity(SplashScreen.class).setup();
        // Polls at most 300 rounds, pairing a real 10 ms sleep with 10 ms of main-looper time.
        // That is about 3 s of wall time for the server thread to answer while posted callbacks
        // keep running.
        for (int i = 0; i < 300 && !AppOpenManager.flagDisplayOpenApp; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        // If the flag never turns on, setUp fails here rather than letting a test run without a
        // displayable ad.
        assertTrue(AppOpenManager.flagDisplayOpenApp);
    }

    @After
    public void tearDown() {
        // ProcessLifecycleOwner outlives this test's app: leave no started activity or observer behind.
        if (home != null) home.pause().stop().destroy();
        ProcessLifecycleOwner.get().getLifecycle().removeObserver(CastMyApp.instance);
        server.stop(0);
        System.clearProperty("config.base.url");
        System.clearProperty("config.data.dir");
        MobileAds.setFill(false);
    }

    /** The user leaves the app and comes back to the activity. */
    private void backgroundAndForeground(ActivityController<?> activity) {
        activity.pause().stop();
        // One second of looper time passes while the app is in the background, before it is
        // restarted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.restart().resume();
    }

    /** The end of the splash's open ad (then 250 ms) moves on to home. */
    private ActivityController<SelectOptionActivity> home() {
        // One second is well past the 250 ms hand-off delay, so the started intent must already be
        // recorded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(SelectOptionActivity.class.getName(), next.getComponent().getClassName());
        // The splash is fully destroyed before home is built, so only one activity is live when
        // the open ad is shown.
        splash.pause().stop().destroy();
        home = Robolectric.buildActivity(SelectOptionActivity.class, next).setup();
        assertEquals(View.VISIBLE, home.get().findViewById(R.id.rlNative).getVisibility());
        return home;
    }

    @Test
    public void loadedAdShowsWhenTheAppReturnsToTheForeground() {
        home();
        // The ad loaded during the splash is kept so the test can tell later whether it was
        // consumed or replaced.
        AppOpenAd loaded = AppOpenManager.appOpenAd;
        assertNotNull(loaded);
        backgroundAndForeground(home);
        AdConfig.runUntil(() -> AppOpenManager.isShowingAppNow);
        assertTrue(AppOpenManager.isShowingAppNow);
        // The ad is shown over the activity that came back to the foreground.
        assertSame(home.get(), AppOpenManager.currentActivity);
        AdConfig.idle();
        assertFalse(AppOpenManager.isShowingAppNow);
        assertTrue(AppOpenManager.flagDisplayOpenApp);
        assertNotNull(AppOpenManager.appOpenAd);
        // After the shown ad is dismissed, a new AppOpenAd instance is loaded in its place.
        assertNotSame(loaded, AppOpenManager.appOpenAd);
    }

    @Test
    public void noAdWhileAnInterstitialShows() {
        home();
        AppOpenAd loaded = AppOpenManager.appOpenAd;
        // With the interstitial flag set, the foreground return must leave the loaded ad unused.
        InterstitialAdManager.isShowing = true;
        backgroundAndForeground(home);
        AdConfig.idle();
        // The same instance means the open ad was neither shown nor reloaded.
        assertSame(loaded, AppOpenManager.appOpenAd);
    }
}
