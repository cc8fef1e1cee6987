/*
 * Tap handler for one cell of the main video grid, capturing the adapter, index and item when
 * bound. It checks for a device through the activity's dialog, then sends the activity and a
 * launcher action into the interstitial gate.
 */
package com.obreno.casttotvpro.Activity;

import android.view.View;

import ads.InterstitialAdManager;
import app.ads.DeviceDialog;
import app.callbacks.MainActivityIntentLauncher;
import model.VideoItem;

/**
 * Click on a video cell of SelectVideoActivity's grid: asks for a device unless one is connected,
 * passes the interstitial gate, then MainActivityIntentLauncher kind 2 opens MainActivity for the
 * item at position.
 */
public final class VideoGridClickListener implements View.OnClickListener {
    public final SelectVideoActivity.VideoAdapter viewHolder;
    public final int position;
    public final VideoItem item;

    public VideoGridClickListener(SelectVideoActivity.VideoAdapter viewHolder, int position, VideoItem item) {
        this.viewHolder = viewHolder;
        this.position = position;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        // A false result ends the tap here; no ad is requested until a device is connected.
        if (!DeviceDialog.isConnectedOrAsk(viewHolder.activity.dialog)) return;
        // Kind 2 separates this grid from the image grids, which pass 0 or 1, and the folder video
        // grid, which passes 3.
        InterstitialAdManager.getInstance().showInterstitial(viewHolder.activity, new MainActivityIntentLauncher(this, position, item, 2));
    }
}
