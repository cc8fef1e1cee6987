/*
 * Confirmation screen with two buttons and no other logic.
 */
package com.obreno.casttotvpro.Activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.obreno.casttotvpro.R;

/**
 * Opened by back on the home screen: yes closes the app, no returns to it.
 */
public class ExitActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);
        findViewById(R.id.txtYesExit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finishAffinity also closes every activity of this task below this screen, not
                // just the screen itself.
                finishAffinity();
            }
        });
        findViewById(R.id.txtNoExit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes only this screen, revealing the one beneath it.
                finish();
            }
        });
    }
}
