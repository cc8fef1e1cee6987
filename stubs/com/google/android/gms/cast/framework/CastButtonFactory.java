// Stand-in for the Google Cast SDK (and its receiver device), used because the real SDK needs
// Google Play services on a device. Only the members the app calls.
package com.google.android.gms.cast.framework;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;

import androidx.core.view.ActionProvider;
import androidx.core.view.MenuItemCompat;
import androidx.mediarouter.app.MediaRouteActionProvider;

public final class CastButtonFactory {

    private CastButtonFactory() {
    }

    /**
     * Points the menu item's MediaRouteActionProvider at the Cast receiver's routes and returns the
     * item. The item must exist and carry app:actionProviderClass MediaRouteActionProvider.
     */
    public static MenuItem setUpMediaRouteButton(Context context, Menu menu, int menuResourceId) {
        MenuItem item = menu.findItem(menuResourceId);
        if (item == null) {
            throw new IllegalArgumentException("menu doesn't contain a menu item whose ID is " + menuResourceId + ".");
        }
        ActionProvider provider = MenuItemCompat.getActionProvider(item);
        if (!(provider instanceof MediaRouteActionProvider)) {
            throw new IllegalArgumentException("menu item " + menuResourceId + " has no MediaRouteActionProvider");
        }
        ((MediaRouteActionProvider) provider).setRouteSelector(CastContext.getSharedInstance(context).getMergedSelector());
        return item;
    }
}
