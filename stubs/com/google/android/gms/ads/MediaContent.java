// Stand-in for the Google Mobile Ads SDK (the real SDK needs Google Play services on a device; it
// serves no ads here). A native ad's media: here its main image, which MediaView shows.
package com.google.android.gms.ads;

import android.graphics.drawable.Drawable;

public interface MediaContent {
    Drawable getMainImage();
}
