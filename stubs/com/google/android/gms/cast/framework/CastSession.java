// Stand-in for the Google Cast SDK (and its receiver device), used because the real SDK needs
// Google Play services on a device. Only the members the app calls.
package com.google.android.gms.cast.framework;

import com.google.android.gms.cast.framework.media.RemoteMediaClient;

/** The app's one session with the Cast receiver device: its media client and its volume. */
public class CastSession extends Session {
    final RemoteMediaClient client = new RemoteMediaClient(this);
    /**
     * Starts at a fixed 0.5 and changes only through setVolume, whereas the Cast SDK reports the
     * receiver device's own volume.
     */
    private double volume = 0.5;

    CastSession() {
    }

    /** The client of the receiver's media player; null while the session is not connected. */
    public RemoteMediaClient getRemoteMediaClient() {
        return connected ? client : null;
    }

    /** The receiver's volume, 0 to 1. */
    public double getVolume() {
        return volume;
    }

    public void setVolume(double volume) {
        this.volume = Math.max(0.0, Math.min(1.0, volume));
    }
}
