/*
 * Connects Cast framework callbacks to MainActivity's intro overlay. On any cast-state change
 * other than 1, it removes an overlay that is on screen. If the media-route menu item exists and
 * is visible, it then posts DelayedAction 5 to build and show a new overlay. When an overlay is
 * dismissed, it clears MainActivity.introOverlay.
 */
package app.callbacks;

import android.os.Handler;
import android.view.MenuItem;

import com.google.android.gms.cast.framework.CastStateListener;
import com.google.android.gms.cast.framework.IntroductoryOverlay;
import com.obreno.casttotvpro.Activity.MainActivity;


public final class CastStateObserver implements CastStateListener, IntroductoryOverlay.OnOverlayDismissedListener {
    public final MainActivity activity;

    public CastStateObserver(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override // com.google.android.gms.cast.framework.IntroductoryOverlay.OnOverlayDismissedListener
    public void onOverlayDismissed() {
        MainActivity mainActivity = this.activity;
        // Cleared so that a later state change finds no stale overlay to call remove() on.
        mainActivity.introOverlay = null;
    }

    @Override // com.google.android.gms.cast.framework.CastStateListener
    public void onCastStateChanged(int state) {
        MainActivity mainActivity = this.activity;
        if (state != 1) {
            IntroductoryOverlay introductoryOverlay = mainActivity.introOverlay;
            if (introductoryOverlay != null) {
                introductoryOverlay.remove();
            }
            MenuItem menuItem = mainActivity.mediaRouteMenuItem;
            if (!(menuItem != null && menuItem.isVisible())) {
                return;
            }
            // Posted rather than run inline, so the overlay is built after this callback returns,
            // on the looper of the thread that created the Handler.
            new Handler().post(new DelayedAction(mainActivity, 5));
        }
    }
}
