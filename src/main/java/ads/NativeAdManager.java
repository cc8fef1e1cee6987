/*
 * Fills a container with a native ad in either a medium layout with media or a compact banner
 * layout. A show prefers a preloaded primary ad, then a preloaded backup, and otherwise requests
 * one straight into the freshly inflated view, trying the backup unit if the primary fails.
 * Preloaded ads are used once: showing one empties its static slot and starts loading a
 * replacement, while per-slot miss counters retry empty slots every fifth show. The populate
 * methods bind the ad's assets into the view and register the ad with it.
 */
package ads;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.obreno.casttotvpro.CastMyApp;
import com.obreno.casttotvpro.Model.CastModelAppDetail;
import com.obreno.casttotvpro.R;

public class NativeAdManager {
    /**
     * Filled only by the preload callbacks and emptied when shown; being static, they are shared
     * by every screen and by both layouts.
     */
    public static NativeAd primaryNativeAd;
    public static NativeAd secondaryNativeAd;
    /**
     * Lets the first show that finds no primary preloaded start one at once instead of waiting for
     * the miss counter.
     */
    public static boolean firstLoad = true;
    /**
     * Shows that found the slot empty; at 5 the count resets and a preload starts, and a loaded or
     * shown ad resets it to 0.
     */
    public static int primaryFailCount = 0;
    public static int secondaryFailCount = 0;

    /**
     * adMain starts hidden and becomes visible only just before an ad is bound, so every failure
     * path leaves it hidden; removeAllViews drops the previous ad view before the new one is
     * added.
     */
    public static void showNativeAd(Activity activity, FrameLayout adContainer, RelativeLayout adMain) {
        try {
            adMain.setVisibility(View.INVISIBLE);

            if (primaryNativeAd != null) {
                primaryFailCount = 0;

                adContainer.setVisibility(View.VISIBLE);
                // Inflated with no parent; the cast needs the layout root to be a NativeAdView,
                // and a failed cast is caught below, hiding adMain.
                NativeAdView view = (NativeAdView) activity.getLayoutInflater().inflate(R.layout.layout_medim_native, null);

                adContainer.removeAllViews();
                adContainer.addView(view);

                adMain.setVisibility(View.VISIBLE);

                // Each preloaded ad is shown once; the slot is emptied and a replacement
                // requested, which lands in the slot later if it loads.
                populateMediumAd(primaryNativeAd, view);
                primaryNativeAd = null;

                loadPrimaryNativeAd(activity);

            } else if (secondaryNativeAd != null) {
                // A backup show resets only its own miss count and starts refilling the backup
                // slot.
                secondaryFailCount = 0;

                adContainer.setVisibility(View.VISIBLE);
                NativeAdView view = (NativeAdView) activity.getLayoutInflater().inflate(R.layout.layout_medim_native, null);

                adContainer.removeAllViews();
                adContainer.addView(view);

                adMain.setVisibility(View.VISIBLE);

                populateMediumAd(secondaryNativeAd, view);
                secondaryNativeAd = null;

                loadSecondaryNativeAd(activity);

                // Showing the backup counts as a primary miss; with primaryFailCount at 4 this
                // show raises it to 5, resets it to 0 and retries the primary preload.
                if (primaryNativeAd == null) {
                    primaryFailCount++;
                    if (primaryFailCount >= 5) {
                        primaryFailCount = 0;
                        if (primaryNativeAd == null) {
                            loadPrimaryNativeAd(activity);
                        }
                    }
                }

            } else {
                // With ads disabled no direct request is made and adMain stays hidden; the
                // container may still hold an earlier view.
                if (CastMyApp.instance.isAdsDisabled()) {
                    adMain.setVisibility(View.INVISIBLE);
                    return;
                }

                adContainer.setVisibility(View.VISIBLE);
                NativeAdView view = (NativeAdView) activity.getLayoutInflater().inflate(R.layout.layout_medim_native, null);

                adContainer.removeAllViews();
                adContainer.addView(view);

                // Read once and captured by the listeners, so the fallback request uses the same
                // ids as the first.
                CastModelAppDetail appDetail = CastMyApp.instance.getAppDetail();

                // Nothing cached: load straight into the view, falling back to the backup unit
                if (appDetail != null && appDetail.getNativeId() != null && !TextUtils.isEmpty(appDetail.getNativeId())) {
                    // The loader serves this one request; its listeners fire after this method has
                    // returned and bind into the view captured here.
                    new AdLoader.Builder(activity, appDetail.getNativeId())
                            .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                                @Override
                                public void onNativeAdLoaded(@NonNull NativeAd nativeAd) {
                                    adMain.setVisibility(View.VISIBLE);
                                    populateMediumAd(nativeAd, view);
                                }
                            })
                            .withAdListener(new AdListener() {
                                @Override
                                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                    // The backup loader binds into the same view; if it also
                                    // fails, or no backup id exists, adMain stays hidden.
                                    if (appDetail != null && appDetail.getBackupNativeId() != null && !TextUtils.isEmpty(appDetail.getBackupNativeId())) {
                                        new AdLoader.Builder(activity, appDetail.getBackupNativeId())
                                                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                                                    @Override
                                                    public void onNativeAdLoaded(@NonNull NativeAd nativeAd) {
                                                        adMain.setVisibility(View.VISIBLE);
                                                        populateMediumAd(nativeAd, view);
                                                    }
                                                })
                                                .withAdListener(new AdListener() {
                                                    @Override
                                                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                                        adMain.setVisibility(View.INVISIBLE);
                                                    }
                                                })
                                                .build()
                                                .loadAd(new AdRequest.Builder().build());
                                    } else {
                                        adMain.setVisibility(View.INVISIBLE);
                                    }
                                }
                            })
                            .build()
                            .loadAd(new AdRequest.Builder().build());
                } else if (appDetail != null && appDetail.getBackupNativeId() != null && !TextUtils.isEmpty(appDetail.getBackupNativeId())) {
                    // No primary id is configured, so the backup unit is requested directly with
                    // no further fallback.
                    new AdLoader.Builder(activity, appDetail.getBackupNativeId())
                            .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                                @Override
                                public void onNativeAdLoaded(@NonNull NativeAd nativeAd) {
                                    adMain.setVisibility(View.VISIBLE);
                                    populateMediumAd(nativeAd, view);
                                }
                            })
                            .withAdListener(new AdListener() {
                                @Override
                                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                    adMain.setVisibility(View.INVISIBLE);
                                }
                            })
                            .build()
                            .loadAd(new AdRequest.Builder().build());
                } else {
                    // With neither id configured nothing is requested.
                    adMain.setVisibility(View.INVISIBLE);
                }

                // Direct loads never fill the static slots, so the preload counters advance here
                // too; the first such show preloads the primary at once, later ones retry it on
                // every 5th.
                if (primaryNativeAd == null) {
                    if (firstLoad) {
                        // Creates the interstitial manager singleton if it does not exist yet; the
                        // returned instance is not used.
                        InterstitialAdManager.getInstance();
                        firstLoad = false;
                        loadPrimaryNativeAd(activity);
                    } else {
                        primaryFailCount++;
                        if (primaryFailCount >= 5) {
                            primaryFailCount = 0;
                            if (primaryNativeAd == null) {
                                loadPrimaryNativeAd(activity);
                            }
                        }
                    }
                }

                // The backup has no first-show shortcut: starting from 0, this path first preloads
                // it on its 5th empty-slot show.
                if (secondaryNativeAd == null) {
                    secondaryFailCount++;
                    if (secondaryFailCount >= 5) {
                        secondaryFailCount = 0;
                        if (secondaryNativeAd == null) {
                            loadSecondaryNativeAd(activity);
                        }
                    }
                }

            }
        } catch (Exception ignored) {
            // Any exception while inflating, binding or starting a load lands here; adMain is
            // hidden, though adContainer may already hold the new view.
            if (adMain != null)
                adMain.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Preloads into primaryNativeAd without touching the UI, returning quietly when ads are
     * disabled, the id is missing or anything throws. No check stops a second request while one is
     * pending; whichever ad arrives last is the one kept.
     */
    public static void loadPrimaryNativeAd(Activity activity) {
        try {
            if (CastMyApp.instance.isAdsDisabled()) return;

            CastModelAppDetail appDetail = CastMyApp.instance.getAppDetail();
            if (appDetail != null && appDetail.getNativeId() != null && !TextUtils.isEmpty(appDetail.getNativeId())) {

                new AdLoader.Builder(activity, appDetail.getNativeId())
                        .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                            @Override
                            public void onNativeAdLoaded(NativeAd nativeAd) {
                                // Replaces any ad already in the slot and clears the miss count.
                                primaryNativeAd = null;
                                primaryNativeAd = nativeAd;
                                primaryFailCount = 0;
                            }
                        })
                        .withAdListener(new AdListener() {
                            // A failed preload leaves the slot empty; only the show methods'
                            // counters request again.
                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                            }
                        })
                        .build()
                        .loadAd(new AdRequest.Builder().build());

            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Same as loadPrimaryNativeAd, but with the backup unit id and secondaryNativeAd.
     */
    public static void loadSecondaryNativeAd(Activity activity) {
        try {
            if (CastMyApp.instance.isAdsDisabled()) return;

            CastModelAppDetail appDetail = CastMyApp.instance.getAppDetail();
            if (appDetail != null && appDetail.getBackupNativeId() != null && !TextUtils.isEmpty(appDetail.getBackupNativeId())) {

                new AdLoader.Builder(activity, appDetail.getBackupNativeId())
                        .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                            @Override
                            public void onNativeAdLoaded(NativeAd nativeAd) {
                                secondaryNativeAd = null;
                                secondaryNativeAd = nativeAd;
                                secondaryFailCount = 0;
                            }
                        })
                        .withAdListener(new AdListener() {
                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                            }
                        })
                        .build()
                        .loadAd(new AdRequest.Builder().build());

            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Binds icon, headline, body and call-to-action for the banner layout, which has no media
     * view. The layout must contain ad_headline, since that view is used without a null check;
     * setNativeAd runs last, after every asset view is registered and filled.
     */
    public static void populateBannerAd(NativeAd nativeAd, NativeAdView adView) {
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        // A missing body or call-to-action is made INVISIBLE and keeps its space, while a missing
        // icon goes GONE; present assets are made VISIBLE.
        if (nativeAd.getBody() == null) {
            if (adView.getBodyView() != null) adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            if (adView.getBodyView() != null) {
                adView.getBodyView().setVisibility(View.VISIBLE);
                ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
            }
        }

        if (nativeAd.getCallToAction() == null) {
            if (adView.getCallToActionView() != null)
                adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            if (adView.getCallToActionView() != null) {
                adView.getCallToActionView().setVisibility(View.VISIBLE);
                ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
            }
        }

        if (nativeAd.getIcon() == null) {
            if (adView.getIconView() != null) adView.getIconView().setVisibility(View.GONE);
        } else {
            if (adView.getIconView() != null) {
                ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
                adView.getIconView().setVisibility(View.VISIBLE);
            }
        }

        adView.setNativeAd(nativeAd);
    }

    /**
     * Same binding as the banner plus a MediaView for the main image or video; each asset view is
     * null-checked, so the layout may leave any of them out.
     */
    public static void populateMediumAd(NativeAd nativeAd, NativeAdView adView) {
        adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));

        if ((TextView) adView.getHeadlineView() != null)
            ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        // Media content is set only when both the view and the ad's content exist; otherwise the
        // media view stays empty.
        if (adView.getMediaView() != null && nativeAd.getMediaContent() != null)
            adView.getMediaView().setMediaContent(nativeAd.getMediaContent());

        if (nativeAd.getBody() == null) {
            if (adView.getBodyView() != null) adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            if (adView.getBodyView() != null) {
                adView.getBodyView().setVisibility(View.VISIBLE);
                ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
            }
        }

        if (nativeAd.getCallToAction() == null) {
            if (adView.getCallToActionView() != null)
                adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            if (adView.getCallToActionView() != null) {
                adView.getCallToActionView().setVisibility(View.VISIBLE);
                ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
            }
        }

        if (nativeAd.getIcon() == null) {
            if (adView.getIconView() != null) adView.getIconView().setVisibility(View.GONE);
        } else {
            if (adView.getIconView() != null) {
                ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
                adView.getIconView().setVisibility(View.VISIBLE);
            }
        }

        // Registered last, once every asset view is set and filled.
        adView.setNativeAd(nativeAd);
    }

    /**
     * Same selection, preload and retry logic as showNativeAd, but inflating the banner layout and
     * binding with populateBannerAd. The slots and counters are shared, so banner and medium shows
     * draw from the same preloaded ads and advance the same miss counts.
     */
    public static void showBannerAd(Activity activity, FrameLayout adContainer, RelativeLayout adMain) {
        try {
            adMain.setVisibility(View.INVISIBLE);
            if (primaryNativeAd != null) {
                primaryFailCount = 0;
                adContainer.setVisibility(View.VISIBLE);
                NativeAdView adView = (NativeAdView) activity.getLayoutInflater().inflate(R.layout.layout_custom_banner, null);
                adContainer.removeAllViews();
                adContainer.addView(adView);
                adMain.setVisibility(View.VISIBLE);
                populateBannerAd(primaryNativeAd, adView);
                // The slot is emptied and refilled asynchronously, so consecutive banners never
                // take the same ad object from it.
                primaryNativeAd = null;
                loadPrimaryNativeAd(activity);
            } else if (secondaryNativeAd != null) {
                secondaryFailCount = 0;
                adContainer.setVisibility(View.VISIBLE);
                NativeAdView adView = (NativeAdView) activity.getLayoutInflater().inflate(R.layout.layout_custom_banner, null);
                adContainer.removeAllViews();
                adContainer.addView(adView);
                adMain.setVisibility(View.VISIBLE);
                populateBannerAd(secondaryNativeAd, adView);
                secondaryNativeAd = null;
                loadSecondaryNativeAd(activity);
                // As in the medium path, using the backup counts toward retrying the primary
                // preload.
                if (primaryNativeAd == null) {
                    primaryFailCount++;
                    if (primaryFailCount >= 5) {
                        primaryFailCount = 0;
                        if (primaryNativeAd == null) loadPrimaryNativeAd(activity);
                    }
                }
            } else {
                // Ads disabled: no request is made and the area stays hidden.
                if (CastMyApp.instance.isAdsDisabled()) {
                    adMain.setVisibility(View.INVISIBLE);
                    return;
                }

                adContainer.setVisibility(View.VISIBLE);
                NativeAdView adView = (NativeAdView) activity.getLayoutInflater().inflate(R.layout.layout_custom_banner, null);
                adContainer.removeAllViews();
                adContainer.addView(adView);
                CastModelAppDetail appDetail = CastMyApp.instance.getAppDetail();
                // The direct-load chain matches showNativeAd: primary unit first, backup unit on
                // failure, hidden when both fail or no id is set.
                if (appDetail != null && appDetail.getNativeId() != null && !TextUtils.isEmpty(appDetail.getNativeId())) {
                    new AdLoader.Builder(activity, appDetail.getNativeId())
                            .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                                @Override
                                public void onNativeAdLoaded(@NonNull NativeAd nativeAd) {
                                    adMain.setVisibility(View.VISIBLE);
                                    populateBannerAd(nativeAd, adView);
                                }
                            })
                            .withAdListener(new AdListener() {
                                @Override
                                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                    if (appDetail != null && appDetail.getBackupNativeId() != null && !TextUtils.isEmpty(appDetail.getBackupNativeId())) {
                                        new AdLoader.Builder(activity, appDetail.getBackupNativeId())
                                                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                                                    @Override
                                                    public void onNativeAdLoaded(@NonNull NativeAd nativeAd) {
                                                        adMain.setVisibility(View.VISIBLE);
                                                        populateBannerAd(nativeAd, adView);
                                                    }
                                                })
                                                .withAdListener(new AdListener() {
                                                    @Override
                                                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                                        adMain.setVisibility(View.INVISIBLE);
                                                    }
                                                })
                                                .build()
                                                .loadAd(new AdRequest.Builder().build());
                                    } else {
                                        adMain.setVisibility(View.INVISIBLE);
                                    }
                                }
                            })
                            .build()
                            .loadAd(new AdRequest.Builder().build());
                } else if (appDetail != null && appDetail.getBackupNativeId() != null && !TextUtils.isEmpty(appDetail.getBackupNativeId())) {
                    new AdLoader.Builder(activity, appDetail.getBackupNativeId())
                            .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                                @Override
                                public void onNativeAdLoaded(@NonNull NativeAd nativeAd) {
                                    adMain.setVisibility(View.VISIBLE);
                                    populateBannerAd(nativeAd, adView);
                                }
                            })
                            .withAdListener(new AdListener() {
                                @Override
                                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                    adMain.setVisibility(View.INVISIBLE);
                                }
                            })
                            .build()
                            .loadAd(new AdRequest.Builder().build());
                } else {
                    adMain.setVisibility(View.INVISIBLE);
                }
                // Same counting as the medium path; since firstLoad is shared, only the first
                // empty-slot show of either kind preloads the primary immediately.
                if (primaryNativeAd == null) {
                    if (firstLoad) {
                        InterstitialAdManager.getInstance();
                        firstLoad = false;
                        loadPrimaryNativeAd(activity);
                    } else {
                        primaryFailCount++;
                        if (primaryFailCount >= 5) {
                            primaryFailCount = 0;
                            if (primaryNativeAd == null) loadPrimaryNativeAd(activity);
                        }
                    }
                }
                // The backup preload is retried on every 5th empty-slot show, counting medium and
                // banner shows together.
                if (secondaryNativeAd == null) {
                    secondaryFailCount++;
                    if (secondaryFailCount >= 5) {
                        secondaryFailCount = 0;
                        if (secondaryNativeAd == null) loadSecondaryNativeAd(activity);
                    }
                }
            }
        } catch (Exception ignored) {
            // Hides the area after any exception; the container is left as it was at that point.
            if (adMain != null)
                adMain.setVisibility(View.INVISIBLE);
        }
    }
}
