/*
 * Shared setup for the Robolectric ad tests. reset clears the statics the ad managers keep, store
 * writes the config they read, with builds variants of the full config, and idle or runUntil drive
 * the main looper, where loads and shows finish. Call reset before store and before building any
 * activity: the managers are singletons, so counters or cached ads left by an earlier test would
 * change the results.
 */
package ads;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.gms.ads.MobileAds;
import com.obreno.casttotvpro.CastMyApp;

import app.ads.BannerAdManager;
import appopen.AppOpenManager;

/** Test support for the ad tests: the config as SplashScreen stores it, and the ad statics reset. */
public final class AdConfig {
    /** The ids are the unit ids the stand-in names its ads after. */
    public static final String ALL = "{\"ad_status\":\"1\",\"banner_id\":\"banner\",\"fallback_banner_id\":\"fallbackBanner\","
            + "\"native_id\":\"native\",\"backup_native_id\":\"backupNative\",\"interstitial_id\":\"inter\","
            + "\"backup_interstitial_id\":\"backupInter\",\"open_ad_id\":\"open\",\"interstitial_limit\":\"3\"}";

    private AdConfig() {
    }

    /** Stores the app detail JSON under "app_details" in CastMyApp's prefs, as SplashScreen does. */
    public static void store(String appDetailJson) {
        // apply updates the in-memory prefs at once, so a screen built right after this call
        // already reads the new JSON.
        CastMyApp.instance.prefs.edit().putString("app_details", appDetailJson).apply();
    }

    /** ALL with one field replaced (or dropped with value null). */
    public static String with(String key, String value) {
        // Removes the key's pair together with a comma before it. For example,
        // with("interstitial_limit", "5") strips ,"interstitial_limit":"3" from the end of ALL.
        String json = ALL.replaceAll(",?\"" + key + "\":\"[^\"]*\"", "");
        // A non-null value goes back in as the first pair, giving
        // {"interstitial_limit":"5","ad_status":"1",...}. An empty string keeps the key with an
        // empty value, which is not the same as null dropping it.
        return value == null ? json : json.replace("{", "{\"" + key + "\":\"" + value + "\",");
    }

    /**
     * Puts every ad static back to the values these tests assume at the start, with fill turned
     * off, so nothing from one test leaks into the next.
     */
    public static void reset() {
        MobileAds.setFill(false);
        InterstitialAdManager.instance = null;
        InterstitialAdManager.forceNext = false;
        InterstitialAdManager.primaryShowCount = 0;
        InterstitialAdManager.backupShowCount = 0;
        InterstitialAdManager.showInterval = 3;
        InterstitialAdManager.isShowing = false;
        InterstitialAdManager.firstLaunch = true;
        InterstitialAdManager.showAllowed = true;
        InterstitialAdManager.showCounter = 0;
        NativeAdManager.primaryNativeAd = null;
        NativeAdManager.secondaryNativeAd = null;
        NativeAdManager.firstLoad = true;
        NativeAdManager.primaryFailCount = 0;
        NativeAdManager.secondaryFailCount = 0;
        BannerAdManager.instance = null;
        AppOpenManager.currentActivity = null;
        AppOpenManager.isShowingAppNow = false;
        AppOpenManager.flagDisplayOpenApp = false;
        AppOpenManager.appOpenAd = null;
        AppOpenManager.adUnitId = null;
        CastMyApp.adOnStartEnabled = true;
    }

    /** Runs main-looper tasks one at a time until the condition holds (at most 20). */
    public static void runUntil(java.util.function.BooleanSupplier condition) {
        // Stops as soon as the condition holds. If it never does, the method returns quietly, so
        // the caller must assert the condition afterwards.
        for (int i = 0; i < 20 && !condition.getAsBoolean(); i++) shadowOf(Looper.getMainLooper()).runOneTask();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
