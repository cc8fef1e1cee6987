// Stand-in for the Google Mobile Ads SDK (the real SDK needs Google Play services on a device; it
// serves no ads here). load answers "no fill" unless a test switched MobileAds.setFill(true); a
// loaded ad's show calls onAdShowedFullScreenContent, then onAdDismissedFullScreenContent.
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.internal.StandInAdService;

public abstract class AppOpenAd {

    public static void load(Context context, String adUnitId, AdRequest adRequest, AppOpenAdLoadCallback loadCallback) {
        // The context and request are ignored and nothing is fetched; only the fill switch
        // decides.
        StandInAdService.answer(adUnitId, id -> new ServedAppOpenAd(), loadCallback::onAdLoaded, loadCallback::onAdFailedToLoad);
    }

    public abstract void show(Activity activity);

    public abstract void setFullScreenContentCallback(FullScreenContentCallback fullScreenContentCallback);

    public abstract static class AppOpenAdLoadCallback extends AdLoadCallback<AppOpenAd> {
    }

    private static final class ServedAppOpenAd extends AppOpenAd {
        private FullScreenContentCallback callback;
        private boolean shown;

        @Override
        public void show(Activity activity) {
            // The activity is ignored and nothing is drawn; only the callbacks run, where a real
            // ad stays open until the user closes it.
            StandInAdService.showFullScreen(() -> callback, shown);
            shown = true;
        }

        @Override
        public void setFullScreenContentCallback(FullScreenContentCallback fullScreenContentCallback) {
            callback = fullScreenContentCallback;
        }
    }
}
