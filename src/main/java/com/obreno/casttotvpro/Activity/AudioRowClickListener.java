/*
 * Per-row tap handler for the audio list. It keeps the adapter, row index and item fixed at bind
 * time, so a later tap acts on that row's data.
 */
package com.obreno.casttotvpro.Activity;

import android.view.View;

import ads.InterstitialAdManager;
import app.ads.DeviceDialog;
import app.callbacks.ItemClickAction;
import model.AudioItem;

/**
 * Click on an audio row of SelectAudioActivity: asks for a device unless one is connected, passes
 * the interstitial gate, then ItemClickAction kind 0 opens MainActivity for the item at position.
 */
public final class AudioRowClickListener implements View.OnClickListener {
    public final SelectAudioActivity.AudioAdapter host;
    public final int position;
    public final AudioItem item;

    public AudioRowClickListener(SelectAudioActivity.AudioAdapter host, int position, AudioItem item) {
        this.host = host;
        this.position = position;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        // A false result ends the tap here, so neither an ad nor the player starts until a device
        // is connected.
        if (!DeviceDialog.isConnectedOrAsk(host.activity.dialog)) return;
        // host.activity shows the ad; this listener travels inside the action as the source of the
        // tap.
        InterstitialAdManager.getInstance().showInterstitial(host.activity, new ItemClickAction(this, position, item, 0));
    }
}
