/*
 * Lazily created singleton that fills a screen's banner slot from the app's remote configuration.
 * loadBanner re-reads the configuration and continues only when ad status is "1". It then inflates
 * a loader into the container and requests the primary unit id, or the fallback id when the
 * primary is blank. Each request gets a listener that later sets the container, fallback view and
 * loader visibility. The appDetail and loadingView fields are shared state that those listeners
 * copy when they are constructed.
 */
package app.ads;

import android.app.Activity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.obreno.casttotvpro.CastMyApp;
import com.obreno.casttotvpro.Model.CastModelAppDetail;
import com.obreno.casttotvpro.R;

/**
 * 横幅广告相关的所有配置和业务流程
 */
public class BannerAdManager {
    public CastModelAppDetail appDetail;
    public LinearLayout loadingView;

    public static BannerAdManager instance;

    /**
     * Creates the manager on the first call and returns that same object on every later call.
     */
    public static BannerAdManager getInstance() {
        if (instance == null) {
            instance = new BannerAdManager();
        }

        return instance;
    }

    /**
     * 获取AdSize
     *
     * @param activity
     * @return AdSize
     */
    public final AdSize getAdSize(Activity activity) {
        // Width in dp is pixel width divided by density, truncated by the cast: for example, 1080
        // px at density 2.75 gives 392.7, so 392. The SDK then picks the anchored adaptive height
        // for the current orientation.
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, (int) (outMetrics.widthPixels / outMetrics.density));
    }

    public void loadBanner(Activity activity, FrameLayout container, RelativeLayout fallbackView) {
        // Read again on every call. Each listener created below keeps the one read for its own
        // banner.
        appDetail = CastMyApp.instance.getAppDetail();
        // Only the value "1", compared ignoring case, enables ads. A null config, a null or empty
        // status, or any other value hides both views and returns before any loader is added.
        if (appDetail == null || appDetail.getAdStatus() == null || TextUtils.isEmpty(appDetail.getAdStatus()) || !appDetail.getAdStatus().equalsIgnoreCase("1")) {
            container.setVisibility(View.INVISIBLE);
            fallbackView.setVisibility(View.INVISIBLE);
            return;
        }
        // Kept on the manager, where the listeners created below take it, so each hides its own
        // loader once its request finishes.
        loadingView = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.item_loader_banner, container, false);
        container.addView(loadingView);
        fallbackView.setVisibility(View.VISIBLE);
        container.setBackgroundResource(R.drawable.adbgbanner);
        try {
            // A primary id gets BannerAdListener, which can still fall back on failure. A
            // fallback-only setup gets FallbackAdListener, which has no further option.
            if (appDetail.getBannerId() != null && !TextUtils.isEmpty(appDetail.getBannerId())) {
                AdView adView1 = new AdView(activity);
                adView1.setAdSize(getAdSize(activity));
                adView1.setAdUnitId(appDetail.getBannerId());
                adView1.loadAd(new AdRequest.Builder().build());
                adView1.setAdListener(new BannerAdListener(this, container, fallbackView, activity));
                container.addView(adView1);
            } else if (appDetail.getFallbackBannerId() != null && !TextUtils.isEmpty(appDetail.getFallbackBannerId())) {
                AdView adView2 = new AdView(activity);
                adView2.setAdSize(getAdSize(activity));
                adView2.setAdUnitId(appDetail.getFallbackBannerId());
                adView2.loadAd(new AdRequest.Builder().build());
                adView2.setAdListener(new FallbackAdListener(this, container, fallbackView));
                container.addView(adView2);
            } else {
                container.setVisibility(View.INVISIBLE);
                fallbackView.setVisibility(View.INVISIBLE);
                loadingView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            try {
                container.setVisibility(View.INVISIBLE);
                fallbackView.setVisibility(View.INVISIBLE);
                loadingView.setVisibility(View.GONE);
            } catch (Exception ignored) {
            }
        }
    }
}
