/*
 * Tap handler for one cell of a folder's image grid, capturing the adapter, index and item when
 * bound. It checks for a device through the activity's alertDialog, then sends the activity and a
 * launcher action into the interstitial gate.
 */
package com.obreno.casttotvpro.Activity;

import android.view.View;

import ads.InterstitialAdManager;
import app.ads.DeviceDialog;
import app.callbacks.MainActivityIntentLauncher;
import model.ImageItem;

/**
 * Click on an image cell of ImageFolderListActivity's grid: asks for a device unless one is
 * connected, passes the interstitial gate, then MainActivityIntentLauncher kind 0 opens
 * MainActivity for the item at position.
 */
public final class FolderImageClickListener implements View.OnClickListener {
    public final ImageFolderListActivity.ImageAdapter viewHolder;
    public final int position;
    public final ImageItem item;

    public FolderImageClickListener(ImageFolderListActivity.ImageAdapter viewHolder, int position, ImageItem item) {
        this.viewHolder = viewHolder;
        this.position = position;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        // A false result ends the tap here; no ad is requested until a device is connected.
        if (!DeviceDialog.isConnectedOrAsk(viewHolder.activity.alertDialog)) return;
        // The kind number is the only thing that separates this source from the other grids
        // sharing MainActivityIntentLauncher: 1 and 2 for the main pickers, 3 for folder videos.
        InterstitialAdManager.getInstance().showInterstitial(viewHolder.activity, new MainActivityIntentLauncher(this, position, item, 0));
    }
}
