/*
 * Unlike the item listeners it makes no device check, so a folder opens whether or not a device is
 * connected.
 */
package com.obreno.casttotvpro.Activity;

import android.view.View;

import ads.InterstitialAdManager;
import app.callbacks.FolderClickAction;
import model.FolderItem;

/**
 * Click on a folder of SelectImageActivity's folder strip: passes the interstitial gate, then
 * FolderClickAction kind 0 opens ImageFolderListActivity for that folder.
 */
public final class ImageFolderClickListener implements View.OnClickListener {
    public final SelectImageActivity.FolderAdapter host;
    public final FolderItem folder;

    public ImageFolderClickListener(SelectImageActivity.FolderAdapter host, FolderItem folder) {
        this.host = host;
        this.folder = folder;
    }

    @Override
    public void onClick(View view) {
        // Kind 0 picks the image branch of FolderClickAction; the video folder strip passes 1.
        InterstitialAdManager.getInstance().showInterstitial(host.activity, new FolderClickAction(this, folder, 0));
    }
}
