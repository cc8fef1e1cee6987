/*
 * One-method hook that lets a tap's real action wait for ad gating.
 */
package ads;

/**
 * Completion of a gated action: InterstitialAdManager calls it once the ad is dismissed, fails or
 * is skipped.
 */
public interface ClickCallback {
    void onComplete(String str);
}
