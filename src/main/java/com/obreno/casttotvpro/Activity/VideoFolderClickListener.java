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
 * Click on a folder of SelectVideoActivity's folder strip: passes the interstitial gate, then
 * FolderClickAction kind 1 opens VideoFolderListActivity for that folder.
 */
public final class VideoFolderClickListener implements View.OnClickListener {
    public final SelectVideoActivity.FolderAdapter host;
    public final FolderItem folder;

    public VideoFolderClickListener(SelectVideoActivity.FolderAdapter host, FolderItem folder) {
        this.host = host;
        this.folder = folder;
    }

    @Override
    public void onClick(View view) {
        // Kind 1 picks the video branch of FolderClickAction; the image folder strip passes 0.
        InterstitialAdManager.getInstance().showInterstitial(host.activity, new FolderClickAction(this, folder, 1));
    }
}
