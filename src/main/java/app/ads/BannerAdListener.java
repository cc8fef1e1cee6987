/*
 * Settles a banner slot once its primary ad request finishes. On success it shows the container
 * and fallback view and hides the loader. On failure it tries the fallback unit id, if one is
 * configured, with a second adaptive AdView in the same container; that view's own inline listener
 * applies the same show-or-hide outcome. With no fallback id the whole slot is hidden at once.
 */
package app.ads;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.obreno.casttotvpro.Model.CastModelAppDetail;

public class BannerAdListener extends AdListener {
    public final BannerAdManager manager;
    public final FrameLayout container;
    public final RelativeLayout fallbackView;
    public final Activity activity;
    /** This banner's own loader and config, taken at creation: a later loadBanner replaces the manager's. */
    public final LinearLayout loadingView;
    public final CastModelAppDetail appDetail;

    /**
     * Must be built after loadBanner has set the manager's loadingView and appDetail, because both
     * are copied here and later changes on the manager are not seen.
     */
    public BannerAdListener(BannerAdManager manager, FrameLayout container, RelativeLayout fallbackView, Activity activity) {
        this.manager = manager;
        this.container = container;
        this.fallbackView = fallbackView;
        this.activity = activity;
        this.loadingView = manager.loadingView;
        this.appDetail = manager.appDetail;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError errorCode) {
        // An absent or empty fallback id leaves nothing more to try. INVISIBLE keeps the slot's
        // layout space, while GONE removes the loader entirely.
        if (appDetail.getFallbackBannerId() == null || TextUtils.isEmpty(appDetail.getFallbackBannerId())) {
            container.setVisibility(View.INVISIBLE);
            fallbackView.setVisibility(View.INVISIBLE);
            loadingView.setVisibility(View.GONE);
        } else {
            AdView adView2 = new AdView(activity);
            // Uses the manager's width calculation, so the fallback banner is sized exactly like
            // the primary one.
            adView2.setAdSize(manager.getAdSize(activity));
            adView2.setAdUnitId(appDetail.getFallbackBannerId());
            adView2.loadAd(new AdRequest.Builder().build());
            adView2.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError errorCode) {
                    container.setVisibility(View.INVISIBLE);
                    fallbackView.setVisibility(View.INVISIBLE);
                    loadingView.setVisibility(View.GONE);
                }

                @Override
                public void onAdLoaded() {
                    container.setVisibility(View.VISIBLE);
                    fallbackView.setVisibility(View.VISIBLE);
                    loadingView.setVisibility(View.GONE);
                }
            });
            // The fallback view joins the failed primary view and the loader in the same container
            // rather than replacing them.
            container.addView(adView2);
        }
    }

    @Override
    public void onAdLoaded() {
        container.setVisibility(View.VISIBLE);
        fallbackView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
    }
}
