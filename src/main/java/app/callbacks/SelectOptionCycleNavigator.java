/*
 * Runs a deferred action that opens one of three media pickers from SelectOptionActivity once
 * onComplete fires; the string argument is unused. Kinds follow a repeating video, audio, image
 * order. Kinds 0 and 3 open SelectVideoActivity, 2 opens SelectImageActivity, and 1 or any value
 * outside 0 to 3 opens SelectAudioActivity.
 */
package app.callbacks;

import android.content.Intent;

import com.obreno.casttotvpro.Activity.SelectAudioActivity;
import com.obreno.casttotvpro.Activity.SelectImageActivity;
import com.obreno.casttotvpro.Activity.SelectOptionActivity;
import com.obreno.casttotvpro.Activity.SelectVideoActivity;

import java.util.Objects;

import ads.ClickCallback;

public final class SelectOptionCycleNavigator implements ClickCallback {
    /**
     * Example: kind 4 reaches the default branch and opens SelectAudioActivity, the same as kind
     * 1.
     */
    public final int kind;
    public final SelectOptionActivity activity;

    /**
     * The activity serves both as the Intent's context and as the caller of startActivity.
     */
    public SelectOptionCycleNavigator(SelectOptionActivity activity, int i) {
        this.kind = i;
        this.activity = activity;
    }

    @Override
    public final void onComplete(String str) {
        int i = this.kind;
        SelectOptionActivity activity = this.activity;
        switch (i) {
            case 0:
                int i2 = SelectOptionActivity.attemptCount;
                // A null activity throws NullPointerException here, before the Intent is
                // constructed.
                Objects.requireNonNull(activity);
                activity.startActivity(new Intent(activity, SelectVideoActivity.class));
                return;
            case 1:
                int i3 = SelectOptionActivity.attemptCount;
                Objects.requireNonNull(activity);
                activity.startActivity(new Intent(activity, SelectAudioActivity.class));
                return;
            case 2:
                int i4 = SelectOptionActivity.attemptCount;
                Objects.requireNonNull(activity);
                activity.startActivity(new Intent(activity, SelectImageActivity.class));
                return;
            case 3:
                int i5 = SelectOptionActivity.attemptCount;
                Objects.requireNonNull(activity);
                activity.startActivity(new Intent(activity, SelectVideoActivity.class));
                return;
            default:
                int i6 = SelectOptionActivity.attemptCount;
                Objects.requireNonNull(activity);
                activity.startActivity(new Intent(activity, SelectAudioActivity.class));
                return;
        }
    }
}
