// Stand-in for the Google Mobile Ads SDK (the real SDK needs Google Play services on a device; it
// serves no ads here). A stand-in full-screen ad's show calls onAdShowedFullScreenContent and then
// onAdDismissedFullScreenContent (each posted on the main looper).
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    /**
     * The real callback also has onAdClicked and onAdImpression; this stub lacks them.
     */
    public void onAdShowedFullScreenContent() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }
}
