// Stand-in for the Google Cast SDK (and its receiver device), used because the real SDK needs
// Google Play services on a device. Only the members the app calls.
package com.google.android.gms.cast.framework;

/** Hears the cast state: 1 no devices available, 2 not connected, 3 connecting, 4 connected. */
public interface CastStateListener {
    void onCastStateChanged(int newState);
}
