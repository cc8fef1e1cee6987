// Stand-in for the Google Mobile Ads SDK (the real SDK needs Google Play services on a device; it
// serves no ads here).
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
