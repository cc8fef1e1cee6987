/*
 * Plain Gson model. Every field is a string, numbers and flags included, so callers parse the
 * values themselves and must handle null for any key the JSON lacks.
 */
package com.obreno.casttotvpro.Model;

import com.google.gson.annotations.SerializedName;

/**
 * The remote app detail: ad switch, ad unit ids and app settings. SplashScreen stores it as JSON
 * under "app_details" and CastMyApp.getAppDetail reads it back with the same field names.
 */
public class CastModelAppDetail {
    /** "1" (any case) turns ads on. */
    @SerializedName("ad_status")
    private String adStatus;
    /**
     * Each ad kind has a second id under a fallback_ or backup_ key. AppOpenManager loads the
     * open-ad pair through separate calls.
     */
    @SerializedName("banner_id")
    private String bannerId;
    @SerializedName("fallback_banner_id")
    private String fallbackBannerId;
    @SerializedName("native_id")
    private String nativeId;
    @SerializedName("backup_native_id")
    private String backupNativeId;
    @SerializedName("interstitial_id")
    private String interstitialId;
    @SerializedName("backup_interstitial_id")
    private String backupInterstitialId;
    @SerializedName("open_ad_id")
    private String openAdId;
    @SerializedName("fallback_open_ad_id")
    private String fallbackOpenAdId;
    /** Calls per allowed interstitial, as text. */
    @SerializedName("interstitial_limit")
    private String interstitialLimit;
    @SerializedName("privacy_url")
    private String privacyUrl;
    /** Number as text: 1 or more opens StartActivity after the splash; "0" makes home's back ask to exit. */
    @SerializedName("back_behavior")
    private String backBehavior;

    /**
     * Returns the raw text; the test for "1" is left to the caller.
     */
    public String getAdStatus() {
        return adStatus;
    }

    public String getBannerId() {
        return bannerId;
    }

    public String getFallbackBannerId() {
        return fallbackBannerId;
    }

    public String getNativeId() {
        return nativeId;
    }

    public String getBackupNativeId() {
        return backupNativeId;
    }

    public String getInterstitialId() {
        return interstitialId;
    }

    public String getBackupInterstitialId() {
        return backupInterstitialId;
    }

    public String getOpenAdId() {
        return openAdId;
    }

    public String getFallbackOpenAdId() {
        return fallbackOpenAdId;
    }

    /**
     * Returned as text, so a non-numeric value only fails where a caller parses it.
     */
    public String getInterstitialLimit() {
        return interstitialLimit;
    }

    public String getPrivacyUrl() {
        return privacyUrl;
    }

    /**
     * Raw text. Example: "2" counts as 1 or more, so StartActivity opens after the splash.
     */
    public String getBackBehavior() {
        return backBehavior;
    }
}
