/*
 * Tap handler for one row of a folder's video list, capturing the adapter, index and item when
 * bound, so a later tap acts on that row.
 */
package com.obreno.casttotvpro.Activity;

import android.view.View;

import ads.InterstitialAdManager;
import app.ads.DeviceDialog;
import app.callbacks.ItemClickAction;
import model.VideoItem;

/**
 * Click on a video row of VideoFolderListActivity's list: asks for a device unless one is
 * connected, passes the interstitial gate, then ItemClickAction kind 2 opens MainActivity for the
 * item at position.
 */
public final class FolderVideoRowClickListener implements View.OnClickListener {
    public final VideoFolderListActivity.VideoListAdapter host;
    public final int position;
    public final VideoItem item;

    public FolderVideoRowClickListener(VideoFolderListActivity.VideoListAdapter host, int position, VideoItem item) {
        this.host = host;
        this.position = position;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        // A false result ends the tap here; no ad is requested until a device is connected.
        if (!DeviceDialog.isConnectedOrAsk(host.activity.deviceDialog)) return;
        // Shares its adapter type and device dialog with the grid listener; only the action class
        // and kind 2 set it apart.
        InterstitialAdManager.getInstance().showInterstitial(host.activity, new ItemClickAction(this, position, item, 2));
    }
}
