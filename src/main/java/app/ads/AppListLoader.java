package app.ads;

import com.obreno.casttotvpro.CastMyApp;

import app.loader.AsyncLoader;
import model.AppInfo;

import java.util.ArrayList;

/**
 * Loader for a list of AppInfo. The app passed in is not kept.
 */
public class AppListLoader extends AsyncLoader<ArrayList<AppInfo>> {

    public AppListLoader(CastMyApp castMyApp) {
    }

}
