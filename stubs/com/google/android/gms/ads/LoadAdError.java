// Stand-in for the Google Mobile Ads SDK (the real SDK needs Google Play services on a device; it
// serves no ads here). The stand-in's loads fail with code 3, "No fill.".
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    /**
     * The real LoadAdError also offers getResponseInfo; this one does not.
     */
    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
