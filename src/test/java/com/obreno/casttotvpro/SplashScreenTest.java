/*
 * Robolectric tests of the splash screen against a real local HTTP config server. Each test gets a
 * fresh temp data directory and server port, both passed through system properties, and writes the
 * JSON answer for this package. It then builds the splash and alternates short real sleeps with
 * main-looper idling until the config is stored or the splash starts its next screen. The cases
 * are ads off and ads on, an app-open ad shown before the timeout, a cast session surviving the
 * splash's destruction, a server error or a stopped server, and the offline dialog with its retry
 * debounce and exit button. tearDown stops the server and deletes the temp files.
 */
package com.obreno.casttotvpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.CastContext;
import com.obreno.casttotvpro.Activity.SelectOptionActivity;
import com.obreno.casttotvpro.Activity.SplashScreen;
import com.obreno.casttotvpro.Activity.StartActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import ads.InterstitialAdManager;
import ads.NativeAdManager;
import appopen.AppOpenManager;
import server.ConfigServer;
import testsupport.CastRig;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {
    private HttpServer server;
    private File dataDir;
    private CastMyApp app;

    @Before
    public void setUp() throws Exception {
        app = (CastMyApp) RuntimeEnvironment.getApplication();
        MobileAds.setFill(false);
        // Static splash and ad state is reset. showInterval starts at 3 so a test can see the
        // config's interstitial_limit of 5 replace it.
        SplashScreen.initialized = false;
        InterstitialAdManager.showInterval = 3;
        InterstitialAdManager.instance = null;
        NativeAdManager.primaryNativeAd = null;
        AppOpenManager.appOpenAd = null;
        dataDir = Files.createTempDirectory("config").toFile();
        System.setProperty("config.data.dir", dataDir.getAbsolutePath());
        // Port 0 lets the system choose a free port, which is read back into the base URL.
        server = ConfigServer.start(0);
        System.setProperty("config.base.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    @After
    public void tearDown() {
        MobileAds.setFill(false);
        server.stop(0);
        // The directory holds only the written JSON files, and File.delete removes a directory
        // only once it is empty.
        for (File f : dataDir.listFiles()) f.delete();
        dataDir.delete();
    }

    private void serve(String adStatus, String backBehavior) throws Exception {
        // The answer is stored as the package name plus ".json" in the data directory. A null
        // backBehavior leaves that key out of app_detail.
        Files.writeString(new File(dataDir, app.getPackageName() + ".json").toPath(),
                "{\"app_detail\":{\"ad_status\":\"" + adStatus + "\",\"interstitial_id\":\"int\",\"native_id\":\"nat\",\"open_ad_id\":\"open\",\"interstitial_limit\":\"5\""
                        + (backBehavior == null ? "" : ",\"back_behavior\":\"" + backBehavior + "\"")
                        + "},\"ads\":[{\"app_name\":\"One\",\"app_link\":\"https://example.com/one\"}]}");
    }

    /** Waits (real HTTP) until the config answer has been handled on the main looper. */
    private void awaitConfigStored() throws Exception {
        // Up to 250 rounds of 20 ms, about 5 s, each running the looper so the HTTP reply handler
        // can store ads_details.
        for (int i = 0; i < 250 && !app.prefs.contains("ads_details"); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(app.prefs.contains("ads_details"));
    }

    /** Runs the main looper in steps of stepMs, with short real waits for HTTP, until the splash moves on. */
    private Intent awaitNext(SplashScreen splash, long stepMs) throws Exception {
        Intent next = null;
        // Same 250-round bound. Each round advances the fake clock by stepMs so delayed navigation
        // can fire, while the real sleep gives the HTTP reply time to arrive.
        for (int i = 0; i < 250 && next == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMs));
            next = shadowOf(splash).getNextStartedActivity();
        }
        return next;
    }

    private void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Offline is modelled as no active network at all.
        shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    @Test
    public void onlineAdsOffStoresConfigAndMovesOnByBackBehaviour() throws Exception {
        serve("0", "1");
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        awaitConfigStored();
        assertEquals("0", app.getAppDetail().getAdStatus());
        assertTrue(app.prefs.getString("ads_details", "").contains("https://example.com/one"));
        // The config is stored but nothing has started yet. Another 250 ms of looper time starts
        // StartActivity for back_behavior "1" and finishes the splash.
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        assertEquals(StartActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // An unrecognised back_behavior such as "abc" leads to the home screen.
        serve("0", "abc");
        splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        assertEquals(SelectOptionActivity.class.getName(), awaitNext(splash, 50).getComponent().getClassName());
    }

    @Test
    public void onlineAdsOnWithNoOpenAdLoadsAdsAndMovesOnAtTimeout() throws Exception {
        serve("1", null);
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        awaitConfigStored();
        // Fill is turned on only after the config is stored, and no app-open ad is present at this
        // point.
        MobileAds.setFill(true);
        // The config's interstitial_limit "5" has replaced the value of 3 set in setUp.
        assertEquals(5, InterstitialAdManager.showInterval);
        assertNull(AppOpenManager.appOpenAd);
        // After 12000 ms nothing has started and the splash is not initialized. After 1300 ms more
        // (13.3 s in all), the timeout has passed: ads are loaded, the start hook is enabled, and
        // home opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(12000));
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(SplashScreen.initialized);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
        assertTrue(SplashScreen.initialized);
        assertNotNull(InterstitialAdManager.getInstance().interstitialAd);
        assertNotNull(NativeAdManager.primaryNativeAd);
        assertTrue(CastMyApp.adOnStartEnabled);
        assertEquals(SelectOptionActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void openAdLoadedOnTheSplashShowsAndItsEndMovesOnBeforeTheTimeout() throws Exception {
        serve("1", "1");
        // Fill is on before the splash is built, so the app-open ad loads during the splash.
        // Showing it sets the display flag, and its end moves on well under 5 s of uptime.
        MobileAds.setFill(true);
        long start = SystemClock.uptimeMillis();
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        Intent next = awaitNext(splash, 50);
        assertTrue(SystemClock.uptimeMillis() - start < 5000);
        assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(AppOpenManager.flagDisplayOpenApp);
        assertTrue(SplashScreen.initialized);
        assertNotNull(NativeAdManager.primaryNativeAd);
    }

    @Test
    public void splashClosedAfterMovingOnLeavesCastingRunning() throws Exception {
        serve("0", "1");
        // Fetches the framework media router service before casting, as in the home screen tests.
        app.getSystemService(Context.MEDIA_ROUTER_SERVICE);
        CastRig.connect(Robolectric.buildActivity(SelectOptionActivity.class).setup().get());
        SessionManager sessions = CastContext.getSharedInstance(app).getSessionManager();
        assertTrue(sessions.getCurrentCastSession().isConnected());
        ActivityController<SplashScreen> splash = Robolectric.buildActivity(SplashScreen.class).setup();
        assertNotNull(awaitNext(splash.get(), 50));
        // Destroying a splash that has already moved on leaves the session connected. The session
        // is ended afterwards so it does not carry into other tests.
        splash.destroy();
        assertTrue(sessions.getCurrentCastSession().isConnected());
        sessions.endCurrentSession(true);
    }

    @Test
    public void serverErrorOrDownMovesOnWithoutConfig() throws Exception {
        // No answer file is written, so the request fails and the splash still goes home with no
        // config stored.
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        Intent next = awaitNext(splash, 50);
        assertEquals(SelectOptionActivity.class.getName(), next.getComponent().getClassName());
        assertNull(app.getAppDetail());

        // With the server stopped the connection fails, and the result is the same: home opens and
        // the config key stays absent.
        server.stop(0);
        splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        next = awaitNext(splash, 50);
        assertEquals(SelectOptionActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(app.prefs.contains("app_details"));
    }

    @Test
    public void offlineDialogRetryRules() throws Exception {
        serve("0", null);
        setOnline(false);
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // The offline dialog is already showing right after create.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // A lastClickTime of now makes the immediate retry fall inside the debounce, so it does
        // nothing and no toast appears.
        splash.lastClickTime = System.currentTimeMillis();
        dialog.findViewById(R.id.r_retry).performClick();
        assertNull(ShadowToast.getLatestToast());
        // Moving lastClickTime 1300 ms back passes the debounce. The device is still offline, so a
        // toast appears and the dialog stays.
        splash.lastClickTime -= 1300;
        dialog.findViewById(R.id.r_retry).performClick();
        assertEquals("Check your internet connection!", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        setOnline(true);
        // Online and past the debounce again, the retry dismisses the dialog and the config is
        // fetched.
        splash.lastClickTime -= 1300;
        dialog.findViewById(R.id.r_retry).performClick();
        assertFalse(dialog.isShowing());
        Intent next = awaitNext(splash, 50);
        assertNotNull(next);
        assertEquals("0", app.getAppDetail().getAdStatus());
    }

    @Test
    public void offlineYesClosesAppAndBackIsIgnored() {
        setOnline(false);
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // Back is ignored while the offline dialog is up, and only the Yes button closes the
        // dialog and finishes the splash.
        splash.onBackPressed();
        assertFalse(splash.isFinishing());
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(splash.isFinishing());
    }
}
