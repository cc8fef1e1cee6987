// Stand-in for the Google Mobile Ads SDK (the real SDK needs Google Play services on a device; it
// serves no ads here).
package com.google.android.gms.ads;

public abstract class AdListener {
    /**
     * The real AdListener also has onAdOpened, onAdClosed, onAdClicked and onAdImpression.
     */
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
