/*
 * Runs one deferred MainActivity step, chosen by the action code given to the constructor and
 * posted through a Handler by the other callbacks. Code 5 builds and shows the cast intro overlay
 * on the media-route menu item. Codes 2 and 4 hide the volume panel. Codes 0, 1, 3 and any other
 * value reload media through playVideo(null).
 */
package app.callbacks;

import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.cast.framework.IntroductoryOverlay;
import com.obreno.casttotvpro.Activity.MainActivity;

import kotlin.jvm.internal.Intrinsics;

public final class DelayedAction implements Runnable {
    /**
     * Selects the branch in run(). Callers post 3, 4, 5 and 6, and 6 reaches the default branch.
     */
    public final int action;
    public final MainActivity activity;

    public DelayedAction(MainActivity mainActivity, int action) {
        this.action = action;
        this.activity = mainActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.action) {
            case 5:
                MainActivity mainActivity5 = this.activity;
                MenuItem menuItem = mainActivity5.mediaRouteMenuItem;
                // A null menu item throws an uninitialized-property exception instead of skipping
                // the overlay.
                if (menuItem == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mediaRouteMenuItem");
                    throw null;
                }
                // setSingleTime limits the overlay to being shown once. The dismissal listener
                // clears introOverlay again, so CastStateObserver has nothing stale to remove.
                IntroductoryOverlay build = new IntroductoryOverlay.Builder(mainActivity5, menuItem).setTitleText("Cast media to device").setSingleTime().setOnOverlayDismissedListener(new CastStateObserver(mainActivity5)).build();
                mainActivity5.introOverlay = build;
                if (build != null) {
                    build.show();
                }
                return;
            case 4:
                MainActivity mainActivity4 = this.activity;
                // The volume button shows this panel and posts this step 3000 ms later to hide it
                // again; a null layout is ignored.
                LinearLayout linearLayout = mainActivity4.volumeLayout;
                if (linearLayout != null) {
                    linearLayout.setVisibility(View.GONE);
                    return;
                }
                return;
            case 3:
                MainActivity mainActivity3 = this.activity;
                mainActivity3.playVideo(null);
                return;
            case 2:
                MainActivity mainActivity2 = this.activity;
                LinearLayout linearLayout2 = mainActivity2.volumeLayout;
                if (linearLayout2 != null) {
                    linearLayout2.setVisibility(View.GONE);
                    return;
                }
                return;
            case 1:
                MainActivity mainActivity1 = this.activity;
                mainActivity1.playVideo(null);
                return;
            case 0:
                MainActivity mainActivity0 = this.activity;
                mainActivity0.playVideo(null);
                return;
            default:
                MainActivity mainActivity6 = this.activity;
                mainActivity6.playVideo(null);
        }
    }
}
