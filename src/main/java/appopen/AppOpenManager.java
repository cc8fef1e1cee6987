/*
 * Holds all its state in statics, so the single instance made with the application only supplies
 * app. app must be set before any load, since loadOpenAd and loadFallbackOpenAd read the config
 * from it and AppOpenAd.load uses it as the context. A show uses currentActivity instead.
 */
package appopen;

import android.app.Activity;
import android.text.TextUtils;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.obreno.casttotvpro.Activity.SplashScreen;
import com.obreno.casttotvpro.CastMyApp;
import com.obreno.casttotvpro.Model.CastModelAppDetail;

import common.AdCallback;

/**
 * App-open ad: SplashScreen loads one with the config's open-ad id (or its fallback id); it shows
 * on the splash when it loads in time, else CastMyApp.onStart shows it on currentActivity when the
 * app comes to the foreground. Like the other ad managers, a shown ad is cleared and the same
 * unit is loaded again on dismissal.
 * currentActivity is kept up to date by CastMyApp's activity lifecycle callbacks.
 */
public class AppOpenManager {
    public static Activity currentActivity;
    /** True while an app-open ad is on screen. */
    public static boolean isShowingAppNow = false;
    /** Set once an app-open ad has been displayed; SplashScreen clears it when it starts. */
    public static boolean flagDisplayOpenApp = false;
    /**
     * loadOpenAd and loadFallbackOpenAd call a method on it, so the constructor must have run
     * before either is called.
     */
    public static CastMyApp app;
    public static AppOpenAd appOpenAd;
    /** Unit id of the last load, reloaded after a shown ad is dismissed. */
    public static String adUnitId;

    public AppOpenManager(CastMyApp app) {
        AppOpenManager.app = app;
    }

    public static void loadOpenAd() {
        // No config yet means no load and no stored unit id.
        CastModelAppDetail appDetail = app.getAppDetail();
        if (appDetail != null) {
            loadAd(appDetail.getOpenAdId());
        }
    }

    public static void loadFallbackOpenAd() {
        CastModelAppDetail appDetail = app.getAppDetail();
        if (appDetail != null) {
            loadAd(appDetail.getFallbackOpenAdId());
        }
    }

    /**
     * A loaded ad replaces any one still kept; a failure leaves none.
     */
    public static void loadAd(String unitId) {
        // A null or empty id returns before adUnitId is touched, so a later reload still uses the
        // last real id.
        if (unitId == null || TextUtils.isEmpty(unitId)) {
            return;
        }
        // Stored before the request, so a dismissal reloads the unit asked for last, even if this
        // particular load fails.
        adUnitId = unitId;
        AppOpenAd.load(app, unitId, new AdRequest.Builder().build(), new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(AppOpenAd ad) {
                appOpenAd = ad;
                // While the splash waits for its timeout (adOnStartEnabled still false), the ad
                // shows at once and its end lets the splash go on as the timeout would.
                SplashScreen splash = SplashScreen.instance;
                // The lambda uses the local splash, so it keeps acting on this instance even if
                // SplashScreen.instance changes. isFinishing stops an ad from showing over a
                // splash that is already closing.
                if (splash != null && !splash.isFinishing() && !CastMyApp.adOnStartEnabled) {
                    // Cancelled before the show, so from here on the splash only goes on from the
                    // ad's completion callback.
                    splash.cancelDelayedStart();
                    showAppOpen(() -> {
                        splash.startSetup();
                        splash.navigateToNextScreen();
                    });
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // No retry is made; the next attempt comes only from another call to loadAd.
                appOpenAd = null;
            }
        });
    }

    /**
     * Shows the loaded ad on currentActivity unless one is already showing; callback runs once the
     * ad is dismissed or fails to show, or at once when nothing is shown.
     */
    public static void showAppOpen(AdCallback callback) {
        // Each guard still runs the callback, so a caller waiting to move on is never left stuck
        // when there is no ad, no activity, or an ad already on screen.
        if (appOpenAd == null || isShowingAppNow || currentActivity == null) {
            callback.onComplete();
            return;
        }
        // A local copy keeps this callback and show call tied to one ad, even if a load replaces
        // appOpenAd meanwhile.
        AppOpenAd ad = appOpenAd;
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                // Set only once the ad is actually on screen, not when show is called.
                isShowingAppNow = true;
                flagDisplayOpenApp = true;
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                // Cleared before the callback runs, so code it triggers sees no stale ad; the
                // reload comes after.
                appOpenAd = null;
                isShowingAppNow = false;
                callback.onComplete();
                loadAd(adUnitId);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // Unlike dismissal, a failed show starts no reload, so appOpenAd stays null until
                // another loadAd succeeds.
                appOpenAd = null;
                isShowingAppNow = false;
                callback.onComplete();
            }
        });
        ad.show(currentActivity);
    }
}
