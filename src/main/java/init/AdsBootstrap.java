/*
 * Creates the interstitial and banner manager singletons before any screen asks for them. The
 * getInstance results are thrown away, because only creating the instances matters.
 */
package init;

import android.app.Application;

import ads.InterstitialAdManager;
import app.ads.BannerAdManager;

/**
 * Run by CastMyApp.onCreate before MobileAds.initialize: creates the shared ad managers, so every
 * screen finds them ready.
 */
public class AdsBootstrap {
    public static void init(Application application) {
        InterstitialAdManager.getInstance();
        BannerAdManager.getInstance();
    }
}
