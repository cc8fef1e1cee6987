// Stand-in for the Google Mobile Ads SDK (the real SDK needs Google Play services on a device; it
// serves no ads here). Only the members the app calls, plus setFill, the stand-in's fill switch.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.internal.StandInAdService;

public class MobileAds {

    private MobileAds() {
    }

    /** Tells the listener, on the main looper, that the SDK is ready. */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // No SDK starts up; only the listener is posted, with a status that holds nothing.
        StandInAdService.post(() -> {
            if (listener != null) listener.onInitializationComplete(new InitializationStatus() {
            });
        });
    }

    /**
     * Not in the real SDK: a test's own switch. false (the default): every load answers "no fill";
     * true: every load is filled with an ad made from its unit id.
     */
    public static void setFill(boolean fill) {
        StandInAdService.setFill(fill);
    }
}
