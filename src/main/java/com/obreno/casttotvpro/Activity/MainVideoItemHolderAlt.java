package com.obreno.casttotvpro.Activity;

import android.view.View;

import ads.InterstitialAdManager;
import app.callbacks.MainActivityIntentLauncher;
import model.VideoItem;

/**
 * Click on a video cell of VideoFolderListActivity's grid: passes the interstitial gate, then
 * MainActivityIntentLauncher kind 3 opens MainActivity for the item at position.
 */
public final class MainVideoItemHolderAlt implements View.OnClickListener {
    public final VideoFolderListActivity.VideoListAdapter viewHolder;
    public final int position;
    public final VideoItem item;

    public MainVideoItemHolderAlt(VideoFolderListActivity.VideoListAdapter viewHolder, int position, VideoItem item) {
        this.viewHolder = viewHolder;
        this.position = position;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        InterstitialAdManager.getInstance().showInterstitial(viewHolder.activity, new MainActivityIntentLauncher(this, position, item, 3));
    }
}
