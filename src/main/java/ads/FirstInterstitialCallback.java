/*
 * Handles full-screen events for a primary interstitial, reaching the shared manager and the
 * loading activity through the InterstitialLoadCallback that attached it. Dismissal and show
 * failure both drop the spent ad, clear the static showing flag and complete the pending click
 * callback once; only dismissal goes on to request a replacement primary ad.
 */
package ads;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public class FirstInterstitialCallback extends FullScreenContentCallback {

    public final InterstitialAdManager.InterstitialLoadCallback owner;

    public FirstInterstitialCallback(InterstitialAdManager.InterstitialLoadCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        owner.manager.interstitialAd = null;
        InterstitialAdManager.isShowing = false;

        // Nulled after use so no later event completes the same request twice.
        if (owner.manager.pendingCallback != null) {
            owner.manager.pendingCallback.onComplete("");
            owner.manager.pendingCallback = null;
        }

        owner.manager.loadInterstitial(owner.activity);
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        owner.manager.interstitialAd = null;
        InterstitialAdManager.isShowing = false;

        if (owner.manager.pendingCallback != null) {
            owner.manager.pendingCallback.onComplete("");
            owner.manager.pendingCallback = null;
        }
    }

    @Override
    public void onAdShowedFullScreenContent() {
        InterstitialAdManager.isShowing = true;
    }
}
