/*
 * Gson model for one more-apps entry. @SerializedName maps the server's snake_case keys to fields
 * that have only getters, so values come only from deserialization.
 */
package model;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of the more-apps list sent with the app detail and stored under "ads_details".
 */
public class AppInfo {
    /**
     * Like every field here, it stays null when its key is missing from the JSON.
     */
    @SerializedName("app_name")
    private String appName;
    /** URL of the app's logo image. */
    @SerializedName("app_logo")
    private String appLogo;
    /** Link opened when the entry is tapped (a store page). */
    @SerializedName("app_link")
    private String appLink;

    public String getAppName() {
        return appName;
    }

    public String getAppLogo() {
        return appLogo;
    }

    public String getAppLink() {
        return appLink;
    }
}
