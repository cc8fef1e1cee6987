/*
 * Process-wide Application that stores itself in instance, starts the ad libraries and opens the
 * "MyAdsPrefs" preferences in onCreate. Ad settings live there as a JSON string under
 * "app_details", and each getAppDetail call parses it with Gson, so the three ad checks read fresh
 * values every time. Activity lifecycle callbacks keep AppOpenManager.currentActivity and
 * isAppInForeground current. The process-level ON_START event shows an app-open ad unless that is
 * switched off or an interstitial is on screen.
 */
package com.obreno.casttotvpro;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.MobileAds;
import com.google.gson.Gson;
import com.obreno.casttotvpro.Model.CastModelAppDetail;

import common.AdCallback;
import app.ads.AdInitListener;
import appopen.AppOpenManager;
import init.AdsBootstrap;

import ads.InterstitialAdManager;

public class CastMyApp extends Application implements Application.ActivityLifecycleCallbacks, LifecycleObserver {

    public static AppOpenManager adManager;
    public static CastMyApp instance;
    public SharedPreferences prefs;
    /**
     * When false, onStart requests no app-open ad.
     */
    public static boolean adOnStartEnabled = true;
    public static boolean isAppInForeground = true;


    @Nullable
    public CastModelAppDetail getAppDetail() {
        // Until onCreate assigns prefs, getString throws on null and the catch returns null, as it
        // does for malformed JSON; callers must handle null.
        try {
            String value=prefs.getString("app_details","");
           CastModelAppDetail  appDetail = new Gson().fromJson(value, CastModelAppDetail.class);
            return appDetail;
        }catch (Exception e){

            return  null;
        }
    }

    /**
     * Invalid unless the status equals "1" ignoring case and a banner id is present. Example:
     * status "1" with banner id "" gives true, and status "0" gives true whatever the id.
     */
    public boolean isBannerConfigInvalid() {
        if (getAppDetail() == null){
            return true;
        }
        else if (getAppDetail().getAdStatus() == null) {
            return true;
        } else if (TextUtils.isEmpty(getAppDetail().getAdStatus())) {
            return true;
        } else if (getAppDetail().getAdStatus().equals("")) {
            return true;
        } else if (!getAppDetail().getAdStatus().equalsIgnoreCase("1")) {
            return true;
        } else if (getAppDetail().getBannerId()== null) {
            return true;
        } else if (TextUtils.isEmpty(getAppDetail().getBannerId())) {
            return true;
        } else
            return false;
    }


    /**
     * Same status rule as the banner check, but it tests the interstitial id.
     */
    public boolean isInterstitialConfigInvalid() {
        if (getAppDetail() == null){
            return true;
        }
        else if (getAppDetail().getAdStatus() == null) {
            return true;
        } else if (TextUtils.isEmpty(getAppDetail().getAdStatus())) {
            return true;
        } else if (getAppDetail().getAdStatus().equals("")) {
            return true;
        } else if (!getAppDetail().getAdStatus().equalsIgnoreCase("1")) {
            return true;
        } else if (getAppDetail().getInterstitialId()== null) {
            return true;
        } else return TextUtils.isEmpty(getAppDetail().getInterstitialId());
    }

    /**
     * True unless the stored status equals "1" ignoring case; unlike the two checks above, it
     * ignores the ad unit ids.
     */
    public boolean isAdsDisabled() {
        if (getAppDetail() == null){
            return true;
        }
        else if (getAppDetail().getAdStatus() == null) {
            return true;
        } else if (TextUtils.isEmpty(getAppDetail().getAdStatus())) {
            return true;
        } else return !getAppDetail().getAdStatus().equalsIgnoreCase("1");
    }


    @Override
    public void onActivityCreated(@NonNull Activity currentActivity, Bundle bundle) {
        // Activity's default toString includes the class name, so only an activity whose string
        // contains "SplashScreen" is recorded here. Any other creation clears
        // AppOpenManager.isShowingAppNow.
        if (currentActivity.toString().contains("SplashScreen")) {
            AppOpenManager.currentActivity = currentActivity;
        } else
            AppOpenManager.isShowingAppNow = false;
    }

    @Override
    public void onActivityStarted(@NonNull Activity currentActivity) {
        AppOpenManager.currentActivity = currentActivity;
    }

    @Override
    public void onActivityResumed(@NonNull Activity currentActivity) {
        // Set on resume and cleared on pause, so it is briefly false while one activity pauses
        // before the next resumes.
        isAppInForeground = true;
        AppOpenManager.currentActivity = currentActivity;

    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        isAppInForeground = false;
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        // Cleared whenever any activity is destroyed; the next start or resume sets it again.
        AppOpenManager.currentActivity = null;
    }

    @Override
    public void onCreate() {

        super.onCreate();
        instance = this;
        // The ad libraries start before prefs is assigned, so any getAppDetail call made during
        // these calls returns null.
        AdsBootstrap.init(this);
        MobileAds.initialize(this, AdInitListener.instance);

        prefs = getApplicationContext().getSharedPreferences("MyAdsPrefs", Context.MODE_PRIVATE);

        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                .detectAll()
                .build());
        registerActivityLifecycleCallbacks(this);
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                .detectAll()
                .build());
        // Registers the ON_START handler below with the process lifecycle, which fires when the
        // app as a whole comes to the foreground, not for each activity.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    /**
     * LifecycleObserver method that shows the app open ad when the app moves to foreground.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        // Check if the app is showing Interstitial or not -- Do Not Show App Open if TRUE
        if (adOnStartEnabled) {
            if (!InterstitialAdManager.isShowing) {
                AppOpenManager.showAppOpen(new AdCallback() {
                    @Override
                    public void onComplete() {
                    }
                });
            }
        }
    }


}
