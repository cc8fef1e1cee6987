// Stand-in for the Google Mobile Ads SDK (the real SDK needs Google Play services on a device; it
// serves no ads here). The app sends plain requests: no targeting or extras.
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {
        public Builder() {
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
