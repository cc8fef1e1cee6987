package types;

import com.google.gson.reflect.TypeToken;
import com.obreno.casttotvpro.CastMyApp;

import java.lang.reflect.Type;
import java.util.ArrayList;

import model.AppInfo;

/**
 * The Gson type of the more-apps list stored under "ads_details". The app passed in is not kept.
 */
public class AppListTypeToken {
    public final Type type = new TypeToken<ArrayList<AppInfo>>() {
    }.getType();

    public AppListTypeToken(CastMyApp castMyApp) {
    }
}
