// Stand-in for the Google Mobile Ads SDK (the real SDK needs Google Play services on a device; it
// serves no ads here).
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.AdLoadCallback;

public abstract class InterstitialAdLoadCallback extends AdLoadCallback<InterstitialAd> {
}
