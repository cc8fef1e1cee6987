// Stand-in for the Google Mobile Ads SDK (the real SDK needs Google Play services on a device; it
// serves no ads here). This is the stand-in's own ad service: every request is answered "no fill"
// unless a test has called MobileAds.setFill(true); answers are posted on the main looper.
package com.google.android.gms.ads.internal;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

public final class StandInAdService {

    /** The Mobile Ads SDK's error domain. */
    public static final String DOMAIN = "com.google.android.gms.ads";

    private static volatile boolean fill = false;

    private StandInAdService() {
    }

    /** Set only through MobileAds.setFill. */
    public static void setFill(boolean fill) {
        StandInAdService.fill = fill;
    }

    /**
     * Answers one ad request for adUnitId: with fill, the ad made from the unit id goes to loaded;
     * without, "no fill" (code 3) goes to failed. Either way on the main looper.
     */
    public static <T> void answer(String adUnitId, Function<String, T> make, Consumer<T> loaded, Consumer<LoadAdError> failed) {
        if (fill) {
            T ad = make.apply(adUnitId);
            post(() -> loaded.accept(ad));
        } else {
            post(() -> failed.accept(new LoadAdError(3, "No fill.", DOMAIN)));
        }
    }

    /**
     * A full-screen ad's show: the ad is shown and then closed, each step posted on the main
     * looper to the callback set at that time. An ad already shown fails to show (code 1), as a
     * reused ad does.
     */
    public static void showFullScreen(Supplier<FullScreenContentCallback> callback, boolean alreadyShown) {
        if (alreadyShown) {
            post(() -> {
                FullScreenContentCallback c = callback.get();
                if (c != null) c.onAdFailedToShowFullScreenContent(new AdError(1, "The ad has already been shown.", DOMAIN));
            });
            return;
        }
        // Show and dismiss are posted back to back, so one idle delivers both; a real full-screen
        // ad stays open until the user closes it.
        post(() -> {
            FullScreenContentCallback c = callback.get();
            if (c != null) c.onAdShowedFullScreenContent();
        });
        post(() -> {
            FullScreenContentCallback c = callback.get();
            if (c != null) c.onAdDismissedFullScreenContent();
        });
    }

    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
