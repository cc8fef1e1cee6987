/*
 * Keeps a seek bar in step with the shared Cast playback state in CastState. While the thumb
 * moves, a flag records whether the user caused the change. When the drag ends, the position is
 * stored, shown as formatted time on the activity's start-time label and sent to the remote media
 * client as a seek.
 */
package app.callbacks;

import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.obreno.casttotvpro.Activity.MainActivity;

import cast.CastState;
import kotlin.jvm.internal.Intrinsics;

public final class CastSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final MainActivity activity;

    public CastSeekBarListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        // z is false for progress set from code, so updates made by code clear the user-seeking
        // flag.
        CastState.isUserSeeking = z;
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onStopTrackingTouch(SeekBar seekBar) {
        Integer valueOf = seekBar == null ? null : Integer.valueOf(seekBar.getProgress());
        Intrinsics.checkNotNull(valueOf);
        CastState.seekPosition = valueOf.intValue();
        MainActivity mainActivity = this.activity;
        TextView textView = mainActivity.startTimeText;
        if (textView != null) {
            // The cast applies before the division, so progress is read as milliseconds: 90500
            // becomes formatTime(90).
            textView.setText(mainActivity.formatTime((int) CastState.seekPosition / 1000));
        }
        // With no remote client, only the label changes and the user-seeking flag keeps its value.
        if (CastState.remoteMediaClient == null || seekBar == null) {
            return;
        }
        CastState.isUserSeeking = false;
        int progress = seekBar.getProgress();
        RemoteMediaClient remoteMediaClient = CastState.remoteMediaClient;
        Intrinsics.checkNotNull(remoteMediaClient);
        remoteMediaClient.seek(progress);
    }
}
