/*
 * Gson target for the config server's reply. The annotations map the JSON keys app_detail and ads
 * onto the two private fields, which only the getters expose.
 */
package api;

import com.google.gson.annotations.SerializedName;
import com.obreno.casttotvpro.Model.CastModelAppDetail;

import java.util.ArrayList;

import model.AppInfo;

/**
 * Body of the config server's answer for one package: the app detail and the more-apps list.
 * Success is the HTTP status (SplashScreen checks response.isSuccessful()).
 */
public class AppDetailResponse {
    @SerializedName("app_detail")
    private CastModelAppDetail appDetail;
    /**
     * Either field stays null when its key is missing from the reply.
     */
    @SerializedName("ads")
    private ArrayList<AppInfo> ads;

    public CastModelAppDetail getAppDetail() {
        return appDetail;
    }

    public ArrayList<AppInfo> getAds() {
        return ads;
    }
}
