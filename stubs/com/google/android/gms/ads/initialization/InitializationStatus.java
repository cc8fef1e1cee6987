// Stand-in for the Google Mobile Ads SDK (the real SDK needs Google Play services on a device; it
// serves no ads here). The app only receives this status; it reads nothing from it.
package com.google.android.gms.ads.initialization;

/**
 * The real interface has getAdapterStatusMap; this one has no members.
 */
public interface InitializationStatus {
}
