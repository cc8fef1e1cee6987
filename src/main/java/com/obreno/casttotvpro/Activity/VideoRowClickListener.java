/*
 * Tap handler for one row of the main video list, capturing the adapter, index and item when
 * bound, so a later tap acts on that row.
 */
package com.obreno.casttotvpro.Activity;

import android.view.View;

import ads.InterstitialAdManager;
import app.ads.DeviceDialog;
import app.callbacks.ItemClickAction;
import model.VideoItem;

/**
 * Click on a video row of SelectVideoActivity's list: asks for a device unless one is connected,
 * passes the interstitial gate, then ItemClickAction kind 1 opens MainActivity for the item at
 * position.
 */
public final class VideoRowClickListener implements View.OnClickListener {
    public final SelectVideoActivity.VideoAdapter host;
    public final int position;
    public final VideoItem item;

    public VideoRowClickListener(SelectVideoActivity.VideoAdapter host, int position, VideoItem item) {
        this.host = host;
        this.position = position;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        // A false result ends the tap here; no ad is requested until a device is connected.
        if (!DeviceDialog.isConnectedOrAsk(host.activity.dialog)) return;
        // Rows use ItemClickAction kind 1, while cells of the same screen go through
        // MainActivityIntentLauncher kind 2.
        InterstitialAdManager.getInstance().showInterstitial(host.activity, new ItemClickAction(this, position, item, 1));
    }
}
