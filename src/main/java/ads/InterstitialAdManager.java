/*
 * Keeps one primary and one backup interstitial ad loaded and shows one on request, handing
 * control back through a ClickCallback. showInterstitial drops calls closer than minShowGap and
 * checks the remote ad status and an every-Nth-call gate. It then shows the primary if loaded,
 * else the backup, else completes the callback at once and counts misses toward reloads. Loads
 * finish in the two nested load callbacks, which store the ad and attach full-screen callbacks
 * that clear and reload it. Most state is static and shared with them, notably forceNext, which
 * decides whether a failed primary load falls back to the backup.
 */
package ads;

import android.app.Activity;
import android.text.TextUtils;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.obreno.casttotvpro.CastMyApp;
import com.obreno.casttotvpro.Model.CastModelAppDetail;

public class InterstitialAdManager {

    public static InterstitialAdManager instance;
    public InterstitialAd interstitialAd;
    public InterstitialAd backupInterstitialAd;
    public ClickCallback pendingCallback;
    /**
     * While true, a failed primary load does not start a backup load; the primary load callback
     * sets it back to false after every failure.
     */
    public static boolean forceNext = false;
    /**
     * Count showInterstitial calls that found the primary or backup slot empty; the primary
     * reloads on its 4th miss and the backup on its 5th, and a successful load or show resets each
     * to 0.
     */
    public static int primaryShowCount = 0;
    public static int backupShowCount = 0;
    public static int showInterval = 3;
    public static boolean isShowing = false;
    public static boolean firstLaunch = true;
    public static boolean showAllowed = true;
    public static int showCounter = 0;
    /**
     * Starts at creation time, so with minShowGap 700 a call within 700 ms of the first
     * getInstance is dropped as well.
     */
    public long lastShowTime = System.currentTimeMillis();
    public long minShowGap = 700;

    public static InterstitialAdManager getInstance() {
        if (instance == null) {
            instance = new InterstitialAdManager();
        }
        return instance;
    }

    /**
     * Starts a primary load only when the slot is empty and the app detail has a non-empty
     * interstitial id and ad status "1"; the ad arrives later in InterstitialLoadCallback. The
     * interval refresh runs whenever app detail exists, whether or not a load starts, and any
     * exception is swallowed.
     */
    public void loadInterstitial(Activity activity) {
        try {
            CastModelAppDetail appDetail = CastMyApp.instance.getAppDetail();
            if (appDetail != null) {

                if (interstitialAd == null) {
                    if (appDetail.getInterstitialId() != null && !TextUtils.isEmpty(appDetail.getInterstitialId()) &&
                            appDetail.getAdStatus() != null && !TextUtils.isEmpty(appDetail.getAdStatus()) &&
                            appDetail.getAdStatus().equalsIgnoreCase("1")) {
                        AdRequest adRequest = new AdRequest.Builder().build();
                        InterstitialAd.load(activity, appDetail.getInterstitialId(), adRequest, new InterstitialLoadCallback(this, activity));
                    } else {
                        interstitialAd = null;
                        isShowing = false;
                    }
                }

                try {
                    if (appDetail.getInterstitialLimit() != null && !TextUtils.isEmpty(appDetail.getInterstitialLimit())) {
                        // Integer.valueOf throws on text such as "abc" and the catch restores 3; a
                        // limit of "5" gives an ad on every fifth call, while 0 or less lets every
                        // call through.
                        showInterval = Integer.valueOf(appDetail.getInterstitialLimit());
                    }
                } catch (Exception ignored) {
                    showInterval = 3;
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Sets forceNext first, even when no request follows, then requests a backup ad under the same
     * id and status checks as the primary, with the result going to SecondaryLoadCallback; a null
     * app detail falls to the else branch here.
     */
    public void loadBackupInterstitial(Activity activity) {
        try {

            CastModelAppDetail appDetail = CastMyApp.instance.getAppDetail();
            forceNext = true;

            if (backupInterstitialAd == null) {
                if (appDetail != null && appDetail.getBackupInterstitialId() != null && !TextUtils.isEmpty(appDetail.getBackupInterstitialId()) &&
                        appDetail.getAdStatus() != null && !TextUtils.isEmpty(appDetail.getAdStatus()) &&
                        appDetail.getAdStatus().equalsIgnoreCase("1")) {
                    AdRequest adRequest = new AdRequest.Builder().build();
                    InterstitialAd.load(activity, appDetail.getBackupInterstitialId(), adRequest, new SecondaryLoadCallback(this, activity));
                } else {
                    backupInterstitialAd = null;
                    isShowing = false;
                }
            }
        } catch (Exception ignored) {
        }
    }

    public void showInterstitial(Activity activity, ClickCallback callback) {
        // Ignore calls that come too quickly after the previous one
        long now = System.currentTimeMillis();
        // Example: a call 500 ms after the last accepted one returns here without touching
        // lastShowTime or pendingCallback, so the gap is always measured from the last accepted
        // call.
        if (now - lastShowTime < minShowGap) return;
        lastShowTime = now;

        this.pendingCallback = callback;

        CastModelAppDetail appDetail = CastMyApp.instance.getAppDetail();
        boolean noAds = (appDetail == null || appDetail.getAdStatus() == null || TextUtils.isEmpty(appDetail.getAdStatus()) ||
                !appDetail.getAdStatus().equalsIgnoreCase("1") || !showAllowed);

        if (noAds) {
            // Blocked calls still advance the counter: with showInterval 3 and a fresh counter,
            // call 1 shows and leaves showAllowed false, calls 2 and 3 are blocked with call 3
            // resetting the counter and allowing again, so ads appear on calls 1, 4, 7.
            updateShowAllowed();
            pendingCallback.onComplete("");
            return;
        }

        updateShowAllowed();

        if (interstitialAd != null) {
            interstitialAd.show(activity);
            primaryShowCount = 0;
        } else if (backupInterstitialAd != null) {
            backupInterstitialAd.show(activity);
            backupShowCount = 0;

            if (interstitialAd == null) {
                // Each backup show with the primary missing counts as a primary miss; on the 4th,
                // loadInterstitial runs with forceNext true so a failed primary load will not
                // chain into another backup load, and counts 2 and 3 clear forceNext.
                primaryShowCount++;
                if (primaryShowCount >= 4) {
                    primaryShowCount = 0;
                    forceNext = true;
                    loadInterstitial(activity);
                }
                if (primaryShowCount >= 2) {
                    forceNext = false;
                }
            }

        } else {
            if (pendingCallback != null) {
                pendingCallback.onComplete("");
                pendingCallback = null;
            }

            if (backupInterstitialAd == null) {
                // Example: misses 1 to 4 count up, with 2 to 4 clearing forceNext, and the 5th
                // resets to 0 and starts a backup load with forceNext set.
                backupShowCount++;
                if (backupShowCount >= 5) {
                    backupShowCount = 0;
                    forceNext = true;
                    loadBackupInterstitial(activity);
                }
                if (backupShowCount >= 2) {
                    forceNext = false;
                }
            }

            if(interstitialAd == null){
                // The first miss after launch loads the primary immediately without counting;
                // later misses reload it on every 4th count.
                if (firstLaunch) {
                    firstLaunch = false;
                    loadInterstitial(activity);
                } else {
                    primaryShowCount++;
                    if (primaryShowCount >= 4) {
                        primaryShowCount = 0;
                        loadInterstitial(activity);
                    }
                }
            }

        }
    }

    // Allows an ad only on every showInterval-th call
    public void updateShowAllowed(){
        showCounter++;
        if (showCounter >= showInterval) {
            showCounter = 0;
            showAllowed = true;
        } else {
            showAllowed = false;
        }
    }

    public static class InterstitialLoadCallback extends InterstitialAdLoadCallback {
        final InterstitialAdManager manager;
        final Activity activity;

        public InterstitialLoadCallback(InterstitialAdManager manager, Activity activity) {
            this.manager = manager;
            this.activity = activity;
        }

        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            manager.interstitialAd = null;
            isShowing = false;
            // loadBackupInterstitial itself sets forceNext true and the next line clears it again,
            // so a later primary failure also falls back unless something sets forceNext in
            // between.
            if (!forceNext) manager.loadBackupInterstitial(activity);
            forceNext = false;
        }

        @Override
        public void onAdLoaded(InterstitialAd ad) {
            manager.interstitialAd = ad;
            primaryShowCount = 0;

            manager.interstitialAd.setFullScreenContentCallback(new FirstInterstitialCallback(this));

        }
    }

    public static class SecondaryLoadCallback extends InterstitialAdLoadCallback {
        final InterstitialAdManager manager;
        final Activity activity;

        public SecondaryLoadCallback(InterstitialAdManager manager, Activity activity) {
            this.manager = manager;
            this.activity = activity;
        }

        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            manager.backupInterstitialAd = null;
            isShowing = false;
        }

        @Override
        public void onAdLoaded(InterstitialAd ad) {
            manager.backupInterstitialAd = ad;
            backupShowCount = 0;
            forceNext = true;

            manager.backupInterstitialAd.setFullScreenContentCallback(new SecondInterstitialCallback(this));

        }
    }
}
