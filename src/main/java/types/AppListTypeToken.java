/*
 * Gson reads the element type from this subclass's generic superclass. Pass getType() of an
 * instance to Gson.fromJson to get an ArrayList<AppInfo> back.
 */
package types;

import com.google.gson.reflect.TypeToken;
import com.obreno.casttotvpro.CastMyApp;

import model.AppInfo;

import java.util.ArrayList;

/**
 * The Gson type of the more-apps list stored under "ads_details". The app passed in is not kept.
 */
public class AppListTypeToken extends TypeToken<ArrayList<AppInfo>> {

    public AppListTypeToken(CastMyApp castMyApp) {
    }

}
