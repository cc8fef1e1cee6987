// Stand-in for the Google Mobile Ads SDK (the real SDK needs Google Play services on a device; it
// serves no ads here). Native ad loads: a filled load gives the native listener an ad made from the
// unit id; "no fill" goes to the AdListener's onAdFailedToLoad.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.internal.StandInAdService;
import com.google.android.gms.ads.nativead.NativeAd;

public class AdLoader {
    private final String adUnitId;
    private final NativeAd.OnNativeAdLoadedListener nativeAdListener;
    private final AdListener adListener;

    private AdLoader(Builder builder) {
        this.adUnitId = builder.adUnitId;
        this.nativeAdListener = builder.nativeAdListener;
        this.adListener = builder.adListener;
    }

    public void loadAd(AdRequest adRequest) {
        // The request is ignored and nothing is fetched; only the fill switch decides, unlike the
        // real loadAd.
        StandInAdService.answer(adUnitId, ServedNativeAd::new, ad -> {
            if (nativeAdListener != null) nativeAdListener.onNativeAdLoaded(ad);
        }, error -> {
            if (adListener != null) adListener.onAdFailedToLoad(error);
        });
    }

    public static class Builder {
        private final String adUnitId;
        private NativeAd.OnNativeAdLoadedListener nativeAdListener;
        private AdListener adListener;

        /**
         * The context is ignored here, where the real Builder uses it.
         */
        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener onNativeAdLoadedListener) {
            this.nativeAdListener = onNativeAdLoadedListener;
            return this;
        }

        public Builder withAdListener(AdListener adListener) {
            this.adListener = adListener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }

    /** The native ad the stand-in serves: its headline is the unit id. */
    private static final class ServedNativeAd extends NativeAd {
        private final String adUnitId;
        private final Drawable iconDrawable = new ColorDrawable(Color.rgb(66, 133, 244));
        private final Drawable mainImage = new ColorDrawable(Color.rgb(52, 168, 83));

        ServedNativeAd(String adUnitId) {
            this.adUnitId = adUnitId;
        }

        /**
         * Fixed texts and plain colour drawables stand where a real native ad carries what the
         * server sent.
         */
        @Override
        public String getHeadline() {
            return adUnitId;
        }

        @Override
        public String getBody() {
            return "Stand-in native ad";
        }

        @Override
        public String getCallToAction() {
            return "Open";
        }

        @Override
        public NativeAd.Image getIcon() {
            return new NativeAd.Image() {
                @Override
                public Drawable getDrawable() {
                    return iconDrawable;
                }
            };
        }

        @Override
        public MediaContent getMediaContent() {
            return () -> mainImage;
        }
    }
}
