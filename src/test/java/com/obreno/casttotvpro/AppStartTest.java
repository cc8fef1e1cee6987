/*
 * Robolectric tests for the application class's startup and its config rules. The first test
 * checks what onCreate sets up: the published instance, the ad preference file and the ad
 * managers. It then checks that activity callbacks track the current activity and the foreground
 * flag, and that a process start shows an app-open ad once one is loaded. The second test stores
 * JSON under the config key and reads it back through getAppDetail and the three ad rules. setUp
 * resets the static ad state first, so no test sees flags or ads left by an earlier one.
 */
package com.obreno.casttotvpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.MobileAds;
import com.obreno.casttotvpro.Activity.ExitActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import ads.InterstitialAdManager;
import app.ads.BannerAdManager;
import appopen.AppOpenManager;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private CastMyApp app;

    @Before
    public void setUp() {
        app = (CastMyApp) RuntimeEnvironment.getApplication();
        // Fill starts off, so ad loads return nothing until a test turns fill on before loading.
        MobileAds.setFill(false);
        AppOpenManager.appOpenAd = null;
        AppOpenManager.isShowingAppNow = false;
        AppOpenManager.flagDisplayOpenApp = false;
        InterstitialAdManager.isShowing = false;
        // Lets the start hook show an app-open ad, which the lifecycle part of the first test
        // relies on.
        CastMyApp.adOnStartEnabled = true;
    }

    @After
    public void tearDown() {
        MobileAds.setFill(false);
        AppOpenManager.appOpenAd = null;
    }

    private void store(String json) {
        // commit writes synchronously, so the next getAppDetail call already parses this JSON.
        app.prefs.edit().putString("app_details", json).commit();
    }

    @Test
    public void onCreateSetsUpPrefsAdsAndLifecycle() {
        assertSame(app, CastMyApp.instance);
        app.prefs.edit().putString("probe", "v").commit();
        // A value written through app.prefs and read from "MyAdsPrefs" in mode 0 shows that prefs
        // is that file.
        assertEquals("v", app.getSharedPreferences("MyAdsPrefs", 0).getString("probe", null));
        assertNotNull(InterstitialAdManager.instance);
        assertNotNull(BannerAdManager.instance);

        // setup drives create, start and resume, and the lifecycle callbacks record this activity
        // as current and mark the app as in the foreground.
        ActivityController<ExitActivity> controller = Robolectric.buildActivity(ExitActivity.class).setup();
        assertSame(controller.get(), AppOpenManager.currentActivity);
        assertTrue(CastMyApp.isAppInForeground);
        controller.pause();
        assertFalse(CastMyApp.isAppInForeground);
        controller.stop().destroy();
        // Destroying the only activity clears the current-activity reference, and pause alone
        // already cleared the foreground flag.
        assertNull(AppOpenManager.currentActivity);

        // The process coming to the foreground shows a loaded app-open ad through CastMyApp.onStart.
        Robolectric.buildActivity(ExitActivity.class).setup();
        // Fill goes on before the manager is built and the load starts, so the idle that follows
        // completes the load with an ad.
        MobileAds.setFill(true);
        new AppOpenManager(app);
        AppOpenManager.loadAd("open-unit");
        shadowOf(Looper.getMainLooper()).idle();
        LifecycleRegistry process = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        // The process is pushed back to stopped first, so the following ON_START is a real
        // transition that reaches the app's onStart observer.
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        process.handleLifecycleEvent(Lifecycle.Event.ON_START);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppOpenManager.flagDisplayOpenApp);
        // Leaves the process lifecycle stopped again after the check.
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
    }

    @Test
    public void configReadBackAndAdRules() {
        // With nothing stored, the detail is null and all three rules report true.
        assertNull(app.getAppDetail());
        assertTrue(app.isAdsDisabled() && app.isBannerConfigInvalid() && app.isInterstitialConfigInvalid());
        // Text that is not JSON also yields null rather than an exception.
        store("not json");
        assertNull(app.getAppDetail());

        // Ads on with both ids present makes all three rules false, and the other fields read back
        // unchanged.
        store("{\"ad_status\":\"1\",\"banner_id\":\"b\",\"interstitial_id\":\"i\",\"privacy_url\":\"https://p\",\"back_behavior\":\"1\"}");
        assertEquals("b", app.getAppDetail().getBannerId());
        assertEquals("https://p", app.getAppDetail().getPrivacyUrl());
        assertEquals("1", app.getAppDetail().getBackBehavior());
        assertFalse(app.isAdsDisabled() || app.isBannerConfigInvalid() || app.isInterstitialConfigInvalid());

        // Empty ids mark banner and interstitial config invalid even though ads stay enabled.
        store("{\"ad_status\":\"1\",\"banner_id\":\"\",\"interstitial_id\":\"\"}");
        assertFalse(app.isAdsDisabled());
        assertTrue(app.isBannerConfigInvalid() && app.isInterstitialConfigInvalid());

        // ad_status "0" disables ads and marks both configs invalid even though ids are present.
        store("{\"ad_status\":\"0\",\"banner_id\":\"b\",\"interstitial_id\":\"i\"}");
        assertTrue(app.isAdsDisabled() && app.isBannerConfigInvalid() && app.isInterstitialConfigInvalid());
    }
}
