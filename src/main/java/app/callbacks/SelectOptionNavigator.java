/*
 * Runs a deferred action on SelectOptionActivity that opens a media picker when onComplete runs,
 * ignoring the string argument. Kind 0 opens SelectImageActivity, 1 opens SelectVideoActivity and
 * 2 opens SelectAudioActivity. Every other value, such as 3 or -1, falls back to
 * SelectImageActivity.
 */
package app.callbacks;

import android.content.Intent;

import com.obreno.casttotvpro.Activity.SelectAudioActivity;
import com.obreno.casttotvpro.Activity.SelectImageActivity;
import com.obreno.casttotvpro.Activity.SelectOptionActivity;
import com.obreno.casttotvpro.Activity.SelectVideoActivity;

import java.util.Objects;

import ads.ClickCallback;

public final class SelectOptionNavigator implements ClickCallback {
    /**
     * The default here is the image picker, unlike SelectOptionCycleNavigator's audio default, so
     * check a kind against this class's own mapping.
     */
    public final int kind;
    public final SelectOptionActivity activity;

    /**
     * The activity serves both as the Intent's context and as the caller of startActivity.
     */
    public SelectOptionNavigator(SelectOptionActivity activity, int i) {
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
                activity.startActivity(new Intent(activity, SelectImageActivity.class));
                return;
            case 1:
                int i3 = SelectOptionActivity.attemptCount;
                Objects.requireNonNull(activity);
                activity.startActivity(new Intent(activity, SelectVideoActivity.class));
                return;
            case 2:
                int i4 = SelectOptionActivity.attemptCount;
                Objects.requireNonNull(activity);
                activity.startActivity(new Intent(activity, SelectAudioActivity.class));
                return;
            default:
                int i5 = SelectOptionActivity.attemptCount;
                Objects.requireNonNull(activity);
                activity.startActivity(new Intent(activity, SelectImageActivity.class));
                return;
        }
    }
}
