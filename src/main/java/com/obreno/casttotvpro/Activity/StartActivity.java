/*
 * Single-button screen whose only logic is handing its start tap to the interstitial gate.
 */
package com.obreno.casttotvpro.Activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.obreno.casttotvpro.R;

import ads.InterstitialAdManager;
import app.callbacks.ActivityLauncherClickListener;

/**
 * Opened after the splash when the config's back behaviour is 1 or more. Its start button goes
 * home (SelectOptionActivity) through the interstitial gate.
 */
public class StartActivity extends AppCompatActivity {
    public static int startValue = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        findViewById(R.id.btn_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // StartActivity.this, not this, is needed twice: inside the anonymous listener
                // this would be the listener, which is not an activity.
                InterstitialAdManager.getInstance().showInterstitial(StartActivity.this, new ActivityLauncherClickListener(StartActivity.this, 9));
            }
        });
    }
}
