// Stand-in for the Google Cast SDK (and its receiver device), used because the real SDK needs
// Google Play services on a device. Only the members the app calls.
package com.google.android.gms.cast.framework;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A full-window hint over the activity, pointing the user at the Cast button. It shows only while
 * the menu item's button (its action view) is on screen; a tap dismisses it and tells the listener.
 * With setSingleTime() it shows once per installation.
 */
public interface IntroductoryOverlay {

    void show();

    void remove();

    interface OnOverlayDismissedListener {
        void onOverlayDismissed();
    }

    class Builder {
        private final Activity activity;
        private final MenuItem menuItem;
        private String titleText;
        private boolean singleTime;
        private OnOverlayDismissedListener listener;

        public Builder(Activity activity, MenuItem menuItem) {
            this.activity = activity;
            this.menuItem = menuItem;
        }

        public Builder setTitleText(String titleText) {
            this.titleText = titleText;
            return this;
        }

        public Builder setSingleTime() {
            this.singleTime = true;
            return this;
        }

        public Builder setOnOverlayDismissedListener(OnOverlayDismissedListener listener) {
            this.listener = listener;
            return this;
        }

        public IntroductoryOverlay build() {
            // Only a dimmed full-window text that any tap dismisses, whereas the Cast SDK's
            // overlay highlights the Cast button with a circle and is dismissed through its own
            // button.
            final TextView overlay = new TextView(activity);
            overlay.setText(titleText);
            overlay.setTextColor(Color.WHITE);
            overlay.setTextSize(24);
            overlay.setGravity(Gravity.CENTER);
            overlay.setBackgroundColor(0xCC000000);
            final SharedPreferences prefs = activity.getSharedPreferences("googlecast", Activity.MODE_PRIVATE);
            return new IntroductoryOverlay() {
                @Override
                public void show() {
                    View button = menuItem.getActionView();
                    if (overlay.getParent() != null || button == null || !button.isShown()
                            || (singleTime && prefs.getBoolean("introOverlayShown", false))) {
                        return;
                    }
                    if (singleTime) {
                        prefs.edit().putBoolean("introOverlayShown", true).apply();
                    }
                    overlay.setOnClickListener(v -> {
                        remove();
                        if (listener != null) {
                            listener.onOverlayDismissed();
                        }
                    });
                    ((ViewGroup) activity.getWindow().getDecorView()).addView(overlay,
                            new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }

                @Override
                public void remove() {
                    if (overlay.getParent() != null) {
                        ((ViewGroup) overlay.getParent()).removeView(overlay);
                    }
                }
            };
        }
    }
}
