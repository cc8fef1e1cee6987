// Stand-in for the Google Cast SDK (and its receiver device), used because the real SDK needs
// Google Play services on a device. Only the members the app calls.
package com.google.android.gms.cast.framework;

/** A connection to a receiver device; connected from the route's selection until it ends. */
public abstract class Session {
    boolean connected;

    Session() {
    }

    public boolean isConnected() {
        return connected;
    }
}
