/*
 * Defers a screen change until an interstitial gate has finished. A screen builds one with itself
 * and a kind number and hands it to the ad manager, which later calls onComplete. That call starts
 * the chosen activity from the stored screen. The object holds only its two final fields, so each
 * instance stands for exactly one move.
 */
package actions;

import android.content.Intent;

import com.obreno.casttotvpro.Activity.HelpActivity;
import com.obreno.casttotvpro.Activity.ImageFolderListActivity;
import com.obreno.casttotvpro.Activity.MoreAppsListActivity;
import com.obreno.casttotvpro.Activity.SelectAudioActivity;
import com.obreno.casttotvpro.Activity.SelectImageActivity;
import com.obreno.casttotvpro.Activity.SelectOptionActivity;
import com.obreno.casttotvpro.Activity.SelectVideoActivity;
import com.obreno.casttotvpro.Activity.VideoFolderListActivity;

import ads.ClickCallback;

/**
 * Drawer-item navigation run once the interstitial gate completes. kind picks the move, and target
 * must be the activity the tap came from (pass e.g. SelectAudioActivity.this from inside a click
 * listener, not the listener), or the cast throws ClassCastException:
 * 1 ImageFolderListActivity to SelectImageActivity; 2 ImageFolderListActivity to SelectVideoActivity;
 * 3 SelectAudioActivity to SelectImageActivity; 4 SelectImageActivity to SelectAudioActivity;
 * 5 SelectOptionActivity to HelpActivity; 6 SelectVideoActivity to SelectImageActivity;
 * 7 VideoFolderListActivity to SelectAudioActivity; 8 VideoFolderListActivity to MoreAppsListActivity.
 */
public final class ActionCallback implements ClickCallback {
    /**
     * Picks the switch branch. A value outside 1 to 8 matches no case, so onComplete then does
     * nothing at all.
     */
    public final int kind;
    /**
     * Held as Object and cast once per kind. This strong reference keeps the activity reachable
     * for as long as the callback is held.
     */
    public final Object target;

    /**
     * Note the argument order: target comes first, then kind, the reverse of the field order.
     */
    public ActionCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * The str argument is ignored; only kind decides what happens. Example: kind 4 casts target to
     * SelectImageActivity, starts SelectAudioActivity from it, then finishes the image picker.
     */
    @Override
    public final void onComplete(String str) {
        // Kinds that move to another media picker call finish(), so the current screen is replaced
        // and back will not return to it. Help and more apps leave it on the back stack.
        switch (kind) {
            case 1: {
                // The cast runs before anything else, so a wrong target throws before any activity
                // is started and nothing is left half done.
                ImageFolderListActivity activity = (ImageFolderListActivity) this.target;
                activity.startActivity(new Intent(activity, SelectImageActivity.class));
                activity.finish();
                break;
            }
            case 2: {
                // Same source screen as kind 1; only the destination class differs.
                ImageFolderListActivity activity = (ImageFolderListActivity) this.target;
                activity.startActivity(new Intent(activity, SelectVideoActivity.class));
                activity.finish();
                break;
            }
            case 3: {
                SelectAudioActivity activity = (SelectAudioActivity) this.target;
                activity.startActivity(new Intent(activity, SelectImageActivity.class));
                activity.finish();
                break;
            }
            case 4: {
                SelectImageActivity activity = (SelectImageActivity) this.target;
                activity.startActivity(new Intent(activity, SelectAudioActivity.class));
                activity.finish();
                break;
            }
            case 5: {
                SelectOptionActivity activity = (SelectOptionActivity) this.target;
                activity.startActivity(new Intent(activity, HelpActivity.class));
                break;
            }
            case 6: {
                SelectVideoActivity activity = (SelectVideoActivity) this.target;
                activity.startActivity(new Intent(activity, SelectImageActivity.class));
                activity.finish();
                break;
            }
            case 7: {
                VideoFolderListActivity activity = (VideoFolderListActivity) this.target;
                activity.startActivity(new Intent(activity, SelectAudioActivity.class));
                activity.finish();
                break;
            }
            case 8: {
                // Kinds 7 and 8 share VideoFolderListActivity as their source, but only kind 7
                // finishes it.
                VideoFolderListActivity activity = (VideoFolderListActivity) this.target;
                activity.startActivity(new Intent(activity, MoreAppsListActivity.class));
                break;
            }
        }
    }
}
