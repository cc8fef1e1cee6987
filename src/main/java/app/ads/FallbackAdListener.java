/*
 * Terminal listener for a banner requested directly with the fallback id. Success shows the
 * container and fallback view, and failure hides them. Either way the loader is hidden and no
 * further request is made.
 */
package app.ads;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public class FallbackAdListener extends AdListener {
    public final BannerAdManager manager;
    public final FrameLayout container;
    public final RelativeLayout fallbackView;
    /** This banner's own loader, taken at creation: a later loadBanner replaces the manager's. */
    public final LinearLayout loadingView;

    /**
     * Must be created after loadBanner inflates the manager's loader, since the loader is copied
     * here.
     */
    public FallbackAdListener(BannerAdManager manager, FrameLayout container, RelativeLayout fallbackView) {
        this.manager = manager;
        this.container = container;
        this.fallbackView = fallbackView;
        this.loadingView = manager.loadingView;
    }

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
}
