/*
 * Handles full-screen events for a backup interstitial in the same way as the primary handler:
 * dismissal or show failure clears backupInterstitialAd and isShowing and completes the pending
 * click callback once. It also sets the shared forceNext flag when the ad appears and before
 * reloading after dismissal, which stops a failed primary load from requesting another backup.
 */
package ads;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public class SecondInterstitialCallback extends FullScreenContentCallback {

    public final InterstitialAdManager.SecondaryLoadCallback owner;

    public SecondInterstitialCallback(InterstitialAdManager.SecondaryLoadCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        owner.manager.backupInterstitialAd = null;
        InterstitialAdManager.isShowing = false;

        if (owner.manager.pendingCallback != null) {
            owner.manager.pendingCallback.onComplete("");
            owner.manager.pendingCallback = null;
        }

        InterstitialAdManager.forceNext = true;
        // After a show failure no reload starts here; the slot stays empty until
        // showInterstitial's fifth miss, or a failed primary load with forceNext false, calls
        // loadBackupInterstitial.
        owner.manager.loadBackupInterstitial(owner.activity);
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        owner.manager.backupInterstitialAd = null;
        InterstitialAdManager.isShowing = false;

        if (owner.manager.pendingCallback != null) {
            owner.manager.pendingCallback.onComplete("");
            owner.manager.pendingCallback = null;
        }
    }

    @Override
    public void onAdShowedFullScreenContent() {
        InterstitialAdManager.forceNext = true;
        InterstitialAdManager.isShowing = true;
    }
}
