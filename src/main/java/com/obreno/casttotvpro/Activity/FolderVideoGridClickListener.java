/*
 * Tap handler for one cell of a folder's video grid, capturing the adapter, index and item when
 * bound. It checks for a device through the activity's deviceDialog, then sends the activity and a
 * launcher action into the interstitial gate.
 */
package com.obreno.casttotvpro.Activity;

import android.view.View;

import ads.InterstitialAdManager;
import app.ads.DeviceDialog;
import app.callbacks.MainActivityIntentLauncher;
import model.VideoItem;

/**
 * Click on a video cell of VideoFolderListActivity's grid: asks for a device unless one is
 * connected, passes the interstitial gate, then MainActivityIntentLauncher kind 3 opens
 * MainActivity for the item at position.
 */
public final class FolderVideoGridClickListener implements View.OnClickListener {
    public final VideoFolderListActivity.VideoListAdapter viewHolder;
    public final int position;
    public final VideoItem item;

    public FolderVideoGridClickListener(VideoFolderListActivity.VideoListAdapter viewHolder, int position, VideoItem item) {
        this.viewHolder = viewHolder;
        this.position = position;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        // A false result ends the tap here; no ad is requested until a device is connected.
        if (!DeviceDialog.isConnectedOrAsk(viewHolder.activity.deviceDialog)) return;
        // Kind 3 marks the folder video grid; rows of the same screen use ItemClickAction kind 2
        // instead.
        InterstitialAdManager.getInstance().showInterstitial(viewHolder.activity, new MainActivityIntentLauncher(this, position, item, 3));
    }
}
