// Stand-in for the Google Cast SDK (and its receiver device), used because the real SDK needs
// Google Play services on a device. Only the members the app calls.
package com.google.android.gms.common.images;

import android.net.Uri;

/** An image on the web, given to the receiver by its URL. */
public final class WebImage {
    private final Uri url;

    /**
     * Takes null here; Cast SDK throws.
     */
    public WebImage(Uri url) {
        this.url = url;
    }
}
