/*
 * Tap handler for one cell of the main image grid, capturing the adapter, index and item when
 * bound. It checks for a device through the activity's dialog, then sends the activity and a
 * launcher action into the interstitial gate.
 */
package com.obreno.casttotvpro.Activity;

import android.view.View;

import ads.InterstitialAdManager;
import app.ads.DeviceDialog;
import app.callbacks.MainActivityIntentLauncher;
import model.ImageItem;

/**
 * Click on an image cell of SelectImageActivity's grid: asks for a device unless one is connected,
 * passes the interstitial gate, then MainActivityIntentLauncher kind 1 opens MainActivity for the
 * item at position.
 */
public final class ImageClickListener implements View.OnClickListener {
    public final SelectImageActivity.ImageAdapter viewHolder;
    public final int position;
    public final ImageItem item;

    public ImageClickListener(SelectImageActivity.ImageAdapter viewHolder, int position, ImageItem item) {
        this.viewHolder = viewHolder;
        this.position = position;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        // A false result ends the tap here; no ad is requested until a device is connected.
        if (!DeviceDialog.isConnectedOrAsk(viewHolder.activity.dialog)) return;
        // Kind 1 separates this grid from the folder image grid, which passes 0 to the same
        // launcher.
        InterstitialAdManager.getInstance().showInterstitial(viewHolder.activity, new MainActivityIntentLauncher(this, position, item, 1));
    }
}
