// Stand-in for the Google Cast SDK (and its receiver device), used because the real SDK needs
// Google Play services on a device. Only the members the app calls.
package com.google.android.gms.cast;

public final class CastMediaControlIntent {

    private CastMediaControlIntent() {
    }

    /** The MediaRouter control category of Cast devices that can run the given receiver app. */
    public static String categoryForCast(String applicationId) {
        if (applicationId == null) {
            throw new IllegalArgumentException("applicationId cannot be null");
        }
        return "com.google.android.gms.cast.CATEGORY_CAST/" + applicationId;
    }
}
