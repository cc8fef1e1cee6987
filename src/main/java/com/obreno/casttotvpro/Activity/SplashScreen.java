/*
 * Decides where the app starts. It checks connectivity, fetches app and ad settings from a remote
 * service, starts ad loading, and then opens StartActivity or SelectOptionActivity. With a
 * network, onCreate both enqueues the fetch and arms a 13-second timer; the fetch result goes
 * through applyAppDetails, which navigates at once when ads are off and otherwise waits for the
 * timer or the app-open ad. Without a network, a non-cancelable dialog offers exit or retry. The
 * static CastMyApp.adOnStartEnabled flag is held false while the splash decides and set true once
 * it moves on, and onDestroy reads it to choose whether to end casting.
 */
package com.obreno.casttotvpro.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.cast.framework.CastContext;
import com.google.gson.Gson;
import com.obreno.casttotvpro.CastMyApp;
import com.obreno.casttotvpro.Model.CastModelAppDetail;
import com.obreno.casttotvpro.R;
import com.obreno.casttotvpro.utils.CastApiAdInterface;

import java.util.ArrayList;

import ads.InterstitialAdManager;
import ads.NativeAdManager;
import api.AppDetailResponse;
import appopen.AppOpenManager;
import cast.CastState;
import model.AppInfo;
import network.RetrofitClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashScreen extends AppCompatActivity {

    /**
     * Guards startSetup so its ad loads run once per process, even across splash instances.
     */
    public static boolean initialized = false;
    /**
     * Static handle to the latest splash, set in onCreate.
     */
    public static SplashScreen instance;
    public CastMyApp app = CastMyApp.instance;

    public Dialog noInternetDialog;
    public Handler handler;
    public Runnable delayedRunnable;
    /**
     * Timeout before the splash moves on by itself: 13 × 1000 = 13000 ms.
     */
    public int delayMillis = 13 * 1000;

    /**
     * Set at construction, so a retry tap within 1200 ms of the screen being created is also
     * ignored.
     */
    public long lastClickTime = System.currentTimeMillis();

    /**
     * Returns true only when an active network is connected or connecting; a missing service or
     * any exception yields false.
     */
    public final boolean isNetworkAvailable() {
        try {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = (cm != null) ? cm.getActiveNetworkInfo() : null;
            return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
        } catch (Exception ignored) {
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // These static flags are cleared before super.onCreate so every launch of the splash
        // starts from the same state.
        CastMyApp.adOnStartEnabled = false;
        AppOpenManager.flagDisplayOpenApp = false;
        InterstitialAdManager.firstLaunch = false;
        NativeAdManager.firstLoad = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        Window window = SplashScreen.this.getWindow();
        // So the status bar color below is applied
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.parseColor("#010103"));
        instance = this;
        // Both the fetch and the timer start, so the splash still moves on if the response never
        // arrives.
        if (isNetworkAvailable()) {
            fetchAppDetails();
            scheduleDelayedStart();
        } else {
            showNoInternetDialog();
        }
    }

    public void fetchAppDetails() {
        try {
            InterstitialAdManager.getInstance();
            // Asynchronous; a success, a non-success code, a failure and an exception while
            // building the call all end in applyAppDetails.
            RetrofitClient.getInstance().create(CastApiAdInterface.class).getAll(getPackageName()).enqueue(new Callback<AppDetailResponse>() {
                @Override
                public void onResponse(Call<AppDetailResponse> call, Response<AppDetailResponse> response) {

                    if (response.isSuccessful()) {
                        CastModelAppDetail appDetail = response.body().getAppDetail();
                        // The app detail is saved before applyAppDetails runs; the ad list is
                        // saved after it.
                        CastMyApp.instance.prefs.edit().putString("app_details", new Gson().toJson(appDetail)).apply();
                        applyAppDetails();
                        ArrayList<AppInfo> ads = response.body().getAds();
                        CastMyApp.instance.prefs.edit().putString("ads_details", new Gson().toJson(ads)).apply();
                    } else {
                        applyAppDetails();
                    }
                }

                @Override
                public void onFailure(Call<AppDetailResponse> call, Throwable t) {
                    applyAppDetails();
                }
            });
        } catch (Exception ignored) {
            applyAppDetails();
        }
    }

    /**
     * Runs from the timer. It loads the primary native, interstitial and secondary native ads,
     * then a backup interstitial when the interstitial id is present but empty, or when the limit
     * parses to 1 or less. Example: a limit of "1" loads the backup, "3" does not, and "x" fails
     * to parse and loads nothing more.
     */
    public void startSetup() {
        if (!initialized) {
            initialized = true;
            InterstitialAdManager.firstLaunch = false;
            NativeAdManager.firstLoad = false;
            NativeAdManager.loadPrimaryNativeAd(this);
            InterstitialAdManager.getInstance().loadInterstitial(this);
            NativeAdManager.loadSecondaryNativeAd(this);

            CastModelAppDetail appDetail = CastMyApp.instance.getAppDetail();
            if (appDetail != null && appDetail.getInterstitialId() != null && TextUtils.isEmpty(appDetail.getInterstitialId())) {
                InterstitialAdManager.getInstance().loadBackupInterstitial(this);
            } else if (appDetail != null && appDetail.getInterstitialLimit() != null && !TextUtils.isEmpty(appDetail.getInterstitialLimit())) {
                try {
                    int limit = Integer.valueOf(appDetail.getInterstitialLimit());
                    if (limit <= 1) {
                        InterstitialAdManager.getInstance().loadBackupInterstitial(this);
                    }
                } catch (Exception ignored) {
                }
            }
        }
    }

    public void dismissNoInternetDialog() {
        try {
            if (noInternetDialog != null && noInternetDialog.isShowing()) {
                noInternetDialog.dismiss();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * With ads disabled or no detail, it navigates at once. With ads enabled it only loads ads and
     * stays, leaving navigation to the 13-second timeout, or to the end of the app-open ad when it
     * loads first (AppOpenManager). A non-blank open ad id is preferred over the fallback id.
     */
    public final void applyAppDetails() {
        // A new AppOpenManager replaces any earlier one on each call, so the null checks below see
        // the one just made.
        CastMyApp.adManager = new AppOpenManager(app);
        try {
            CastModelAppDetail data = CastMyApp.instance.getAppDetail();
            // Ads count as enabled only for an adStatus of "1", compared ignoring case.
            if (data != null && data.getAdStatus() != null && !TextUtils.isEmpty(data.getAdStatus()) && data.getAdStatus().equalsIgnoreCase("1")) {

                if (data.getOpenAdId() != null && !TextUtils.isEmpty(data.getOpenAdId())) {
                    if (CastMyApp.adManager != null) {
                        AppOpenManager.loadOpenAd();
                    }
                } else {
                    if (data.getFallbackOpenAdId() != null && !TextUtils.isEmpty(data.getFallbackOpenAdId())) {
                        if (CastMyApp.adManager != null) {
                            AppOpenManager.loadFallbackOpenAd();
                        }
                    }
                }
                try {
                    if (data.getInterstitialLimit() != null && !TextUtils.isEmpty(data.getInterstitialLimit())) {
                        // Example: a limit of "5" sets showInterval to 5; an unparsable value sets
                        // 3, and a blank one leaves it unchanged.
                        InterstitialAdManager.showInterval = Integer.valueOf(data.getInterstitialLimit());
                    }
                } catch (Exception ignored) {
                    InterstitialAdManager.showInterval = 3;
                }
            } else {
                navigateToNextScreen();
            }
        } catch (Exception ignored) {
            navigateToNextScreen();
        }
    }

    /**
     * Marks the splash as moved on, cancels the pending timeout and opens the next screen after
     * 250 ms.
     */
    public void navigateToNextScreen() {
        CastMyApp.adOnStartEnabled = true;
        dismissNoInternetDialog();
        try {
            if (handler != null) {
                handler.removeCallbacks(delayedRunnable);
            }
        } catch (Exception ignored) {
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // A backBehavior that parses to 1 or more opens StartActivity; 0, a negative
                // number, text that does not parse, or no value opens SelectOptionActivity.
                if (CastMyApp.instance != null && CastMyApp.instance.getAppDetail() != null && CastMyApp.instance.getAppDetail().getBackBehavior() != null && !TextUtils.isEmpty(CastMyApp.instance.getAppDetail().getBackBehavior())) {
                    int backBehavior = 0;
                    try {
                        backBehavior = Integer.valueOf(CastMyApp.instance.getAppDetail().getBackBehavior());
                    } catch (Exception ignored) {
                    }
                    if (backBehavior >= 1) {
                        Intent startActivity = new Intent(SplashScreen.this, StartActivity.class);
                        SplashScreen.this.startActivity(startActivity);
                        SplashScreen.this.finish();
                    } else {
                        Intent startActivity = new Intent(SplashScreen.this, SelectOptionActivity.class);
                        SplashScreen.this.startActivity(startActivity);
                        SplashScreen.this.finish();
                    }
                } else {
                    Intent startActivity = new Intent(SplashScreen.this, SelectOptionActivity.class);
                    SplashScreen.this.startActivity(startActivity);
                    SplashScreen.this.finish();
                }
            }
        }, 250);
    }

    /**
     * Builds a fresh dialog on each call and cancels the pending timeout; the catch covers the
     * case where no timer was ever armed.
     */
    public void showNoInternetDialog() {
        noInternetDialog = new Dialog(this);
        noInternetDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        noInternetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        noInternetDialog.setContentView(R.layout.dialog_no_internet);
        noInternetDialog.setCancelable(false);

        RelativeLayout buyNow = (RelativeLayout) noInternetDialog.findViewById(R.id.yes);
        RelativeLayout tryAgain = (RelativeLayout) noInternetDialog.findViewById(R.id.r_retry);
        try {
            handler.removeCallbacks(delayedRunnable);
        } catch (Exception ignored) {
        }
        buyNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exit closes the dialog and finishes this activity together with the ones below
                // it in the task.
                noInternetDialog.dismiss();
                finishAffinity();
            }
        });

        tryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps closer than 1200 ms to the previous accepted tap are dropped; for example,
                // taps at 0 ms and 800 ms count once.
                long now = System.currentTimeMillis();
                if (now - lastClickTime < 1200) {
                    return;
                }
                lastClickTime = now;
                try {
                    handler.removeCallbacks(delayedRunnable);
                } catch (Exception ignored) {
                }

                // On success, the retry starts the same fetch-plus-timer pair as onCreate.
                if (isNetworkAvailable()) {
                    CastMyApp.adOnStartEnabled = false;
                    dismissNoInternetDialog();
                    fetchAppDetails();
                    scheduleDelayedStart();
                } else {
                    Toast.makeText(SplashScreen.this, "Check your internet connection!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        try {
            // Skipped while the activity is finishing, and errors from show are swallowed.
            if (!isFinishing()) {
                noInternetDialog.show();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Re-arming first cancels any earlier runnable, so only one timeout is pending at a time.
     */
    public void scheduleDelayedStart() {
        CastMyApp.adOnStartEnabled = false;
        try {
            if (handler != null) {
                handler.removeCallbacks(delayedRunnable);
            }
        } catch (Exception ignored) {
        }
        delayedRunnable = new Runnable() {
            @Override
            public void run() {
                // On timeout the flag goes true before startSetup, and a lost connection re-shows
                // a fresh dialog instead of navigating.
                CastMyApp.adOnStartEnabled = true;
                startSetup();
                if (isNetworkAvailable()) {
                    navigateToNextScreen();
                } else {
                    try {
                        if (noInternetDialog != null && noInternetDialog.isShowing()) {
                            noInternetDialog.dismiss();
                        }
                    } catch (Exception ignored) {
                    }
                    showNoInternetDialog();
                }
            }
        };
        handler = new Handler();
        handler.postDelayed(delayedRunnable, Long.valueOf(delayMillis));
    }

    /**
     * Marks the splash as moved on, cancels the timeout and closes the no-internet dialog without
     * opening another screen.
     */
    public void cancelDelayedStart() {
        CastMyApp.adOnStartEnabled = true;
        try {
            if (handler != null) {
                handler.removeCallbacks(delayedRunnable);
            }
        } catch (Exception ignored) {
        }
        dismissNoInternetDialog();
    }

    /**
     * Back presses are ignored while the splash is up.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onDestroy() {
        // Still false only when the splash closes before it moved on (see onCreate).
        boolean movedOn = CastMyApp.adOnStartEnabled;
        // Cancel the timer so it cannot fire after destruction.
        try {
            if (handler != null) {
                handler.removeCallbacks(delayedRunnable);
            }
        } catch (Exception ignored) {
        }
        // Reset after movedOn was read, so later screens see the flag set.
        CastMyApp.adOnStartEnabled = true;
        super.onDestroy();
        // A splash closed before it moved on stops remote playback and ends the current cast
        // session with stopCasting set to true; one that moved on leaves casting running.
        if (movedOn) {
            return;
        }
        if (CastState.remoteMediaClient != null) {
            CastState.remoteMediaClient.stop();
        }
        CastContext.getSharedInstance(this).getSessionManager()
                .endCurrentSession(true);
    }
}
