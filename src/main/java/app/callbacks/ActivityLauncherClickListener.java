/*
 * Turns a finished callback into a screen change. The constructor stores a target object and a
 * case number, and onComplete uses the number to choose how to cast the target and which activity
 * to start from the activity it holds. The String passed to onComplete is never read. Each number
 * pairs with one exact target type, so a caller that mismatches them gets a ClassCastException
 * only when the callback completes, not at construction.
 */
package app.callbacks;

import android.app.Activity;
import android.content.Intent;

import com.obreno.casttotvpro.Activity.ImageFolderListActivity;
import com.obreno.casttotvpro.Activity.MoreAppsListActivity;
import com.obreno.casttotvpro.Activity.SelectAudioActivity;
import com.obreno.casttotvpro.Activity.SelectImageActivity;
import com.obreno.casttotvpro.Activity.SelectOptionActivity;
import com.obreno.casttotvpro.Activity.SelectVideoActivity;
import com.obreno.casttotvpro.Activity.StartActivity;
import com.obreno.casttotvpro.Activity.VideoFolderListActivity;

import ads.ClickCallback;

import java.util.Objects;

public final class ActivityLauncherClickListener implements ClickCallback {
    /**
     * Selects the branch in onComplete. Values 0 to 10 have their own case, and every other value,
     * negatives included, falls to the default branch.
     */
    public final int caseIndex;
    /**
     * Cast in onComplete to the type that caseIndex names. For case 9 it is the StartActivity
     * itself rather than a listener wrapping one.
     */
    public final Object target;

    public ActivityLauncherClickListener(Object target, int i) {
        this.caseIndex = i;
        this.target = target;
    }

    @Override
    public final void onComplete(String msg) {
        // Branches that open MoreAppsListActivity, and case 9, leave the current activity running
        // so Back returns to it. The others call finish after startActivity, so the new screen
        // replaces the current one.
        switch (caseIndex) {
            case 0: {
                ImageFolderListActivity.MoreAppsClickListener listener = (ImageFolderListActivity.MoreAppsClickListener) this.target;
                listener.activity.startActivity(new Intent(listener.activity, MoreAppsListActivity.class));
                break;
            }
            case 1: {
                ImageFolderListActivity.AudioClickListener listener = (ImageFolderListActivity.AudioClickListener) this.target;
                listener.activity.startActivity(new Intent(listener.activity, SelectAudioActivity.class));
                // finish comes after startActivity, so the Intent is issued while the activity is
                // still live. For example, case 1 swaps the image folder list for
                // SelectAudioActivity, and Back no longer returns to that folder list.
                listener.activity.finish();
                break;
            }
            case 2: {
                SelectAudioActivity.MoreAppsClickListener listener = (SelectAudioActivity.MoreAppsClickListener) this.target;
                listener.activity.startActivity(new Intent(listener.activity, MoreAppsListActivity.class));
                break;
            }
            case 3: {
                SelectAudioActivity.VideoClickListener listener = (SelectAudioActivity.VideoClickListener) this.target;
                listener.activity.startActivity(new Intent(listener.activity, SelectVideoActivity.class));
                listener.activity.finish();
                break;
            }
            case 4: {
                SelectImageActivity.MoreAppsClickListener listener = (SelectImageActivity.MoreAppsClickListener) this.target;
                listener.activity.startActivity(new Intent(listener.activity, MoreAppsListActivity.class));
                break;
            }
            case 5: {
                SelectImageActivity.VideoClickListener listener = (SelectImageActivity.VideoClickListener) this.target;
                listener.activity.startActivity(new Intent(listener.activity, SelectVideoActivity.class));
                listener.activity.finish();
                break;
            }
            case 6: {
                SelectOptionActivity.MoreAppsClickListener listener = (SelectOptionActivity.MoreAppsClickListener) this.target;
                listener.activity.startActivity(new Intent(listener.activity, MoreAppsListActivity.class));
                break;
            }
            case 7: {
                SelectVideoActivity.MoreAppsClickListener listener = (SelectVideoActivity.MoreAppsClickListener) this.target;
                listener.activity.startActivity(new Intent(listener.activity, MoreAppsListActivity.class));
                break;
            }
            case 8: {
                SelectVideoActivity.AudioClickListener listener = (SelectVideoActivity.AudioClickListener) this.target;
                listener.activity.startActivity(new Intent(listener.activity, SelectAudioActivity.class));
                listener.activity.finish();
                break;
            }
            case 9: {
                Activity activity = (StartActivity) this.target;
                int startValue = StartActivity.startValue;
                // Throws NullPointerException when the target was null, because casting null
                // succeeds without error.
                Objects.requireNonNull(activity);
                activity.startActivity(new Intent(activity, SelectOptionActivity.class));
                break;
            }
            case 10: {
                VideoFolderListActivity.VideoClickListener listener = (VideoFolderListActivity.VideoClickListener) this.target;
                listener.activity.startActivity(new Intent(listener.activity, SelectVideoActivity.class));
                listener.activity.finish();
                break;
            }
            default: {
                // Reached for caseIndex 11 and for any other unlisted value, so a stray number
                // still expects a VideoFolderListActivity.ImageClickListener target.
                VideoFolderListActivity.ImageClickListener listener = (VideoFolderListActivity.ImageClickListener) this.target;
                listener.activity.startActivity(new Intent(listener.activity, SelectImageActivity.class));
                listener.activity.finish();
                break;
            }
        }
    }
}
