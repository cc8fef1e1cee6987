/*
 * Drives the remote-player screen from a repeating 500 ms tick, plus a few codes that only reload
 * media. For codes 0 to 4, run() calls playVideo(null), which the previous-item button posts as a
 * delayed second load. Any other code reads the shared CastState remote client, toggles the
 * buffering dialog, and syncs the play and pause buttons, time labels and seek bar. Near the end
 * of a stream it moves on according to DeviceDialog.repeatMode. Each such tick ends by refreshing
 * cast state and reposting CastState.progressRunnable, so the loop lasts while
 * CastState.progressHandler is set.
 */
package app.callbacks;

import android.app.AlertDialog;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.obreno.casttotvpro.Activity.MainActivity;

import app.ads.DeviceDialog;
import cast.CastState;
import kotlin.jvm.internal.Intrinsics;

public final class PlaybackProgressUpdater implements Runnable {
    /**
     * Codes 0 to 4 only reload media; any other value runs the progress tick.
     */
    public final int action;
    public final MainActivity activity;

    public PlaybackProgressUpdater(MainActivity mainActivity, int action) {
        this.action = action;
        this.activity = mainActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.action) {
            case 4:
                MainActivity mainActivity = this.activity;
                mainActivity.playVideo(null);
                return;
            case 3:
                MainActivity mainActivity2 = this.activity;
                mainActivity2.playVideo(null);
                return;
            case 2:
                MainActivity mainActivity3 = this.activity;
                mainActivity3.playVideo(null);
                return;
            case 1:
                MainActivity mainActivity4 = this.activity;
                mainActivity4.playVideo(null);
                return;
            case 0:
                MainActivity mainActivity5 = this.activity;
                mainActivity5.playVideo(null);
                return;
            default:
                MainActivity mainActivity6 = this.activity;
                RemoteMediaClient remoteMediaClient = CastState.remoteMediaClient;
                // Without a client all UI syncing is skipped, but the refresh and repost at the
                // end still run, so polling continues until a client appears.
                if (remoteMediaClient != null) {
                    if (remoteMediaClient.isBuffering()) {
                        // The dialog is toggled only while DeviceDialog.mainActivity is alive,
                        // because Android cannot show a dialog for a destroyed or finishing
                        // activity.
                        MainActivity mainActivity7 = DeviceDialog.mainActivity;
                        if (!mainActivity7.isDestroyed() && !DeviceDialog.mainActivity.isFinishing()) {
                            AlertDialog alertDialog = DeviceDialog.disconnectDialog;
                            // The isShowing checks keep each 500 ms tick from calling show() or
                            // dismiss() again on a dialog already in that state.
                            if (alertDialog != null && !alertDialog.isShowing()) {
                                DeviceDialog.disconnectDialog.show();
                            }
                        }
                    } else {
                        MainActivity mainActivity8 = DeviceDialog.mainActivity;
                        if (!mainActivity8.isDestroyed() && !DeviceDialog.mainActivity.isFinishing()) {
                            AlertDialog alertDialog2 = DeviceDialog.disconnectDialog;
                            if (alertDialog2 != null && alertDialog2.isShowing()) {
                                DeviceDialog.disconnectDialog.dismiss();
                            }
                        }
                    }
                    // The field is read again here. If it is null or not playing, playing stays 0
                    // and the paused layout below is chosen.
                    RemoteMediaClient remoteMediaClient2 = CastState.remoteMediaClient;
                    int playing = 0;
                    if (remoteMediaClient2 != null && remoteMediaClient2.isPlaying()) {
                        playing = 1;
                    }
                    if (playing != 0) {
                        ImageView imageView = mainActivity6.playButton;
                        if (imageView != null) {
                            imageView.setVisibility(View.GONE);
                        }
                        ImageView imageView2 = mainActivity6.pauseButton;
                        if (imageView2 != null) {
                            imageView2.setVisibility(View.VISIBLE);
                        }
                        RemoteMediaClient remoteMediaClient3 = CastState.remoteMediaClient;
                        Intrinsics.checkNotNull(remoteMediaClient3);
                        // Kept in CastState.playbackPosition. The repeat and previous-item paths
                        // reset it to 0 before reloading.
                        CastState.playbackPosition = remoteMediaClient3.getApproximateStreamPosition();
                        TextView textView = mainActivity6.startTimeText;
                        if (textView != null) {
                            RemoteMediaClient remoteMediaClient4 = CastState.remoteMediaClient;
                            Intrinsics.checkNotNull(remoteMediaClient4);
                            // Positions are in milliseconds and are cut to whole seconds for
                            // formatTime; for example, 125400 ms is cast to int and divided down
                            // to 125.
                            textView.setText(mainActivity6.formatTime(((int) remoteMediaClient4.getApproximateStreamPosition()) / 1000));
                        }
                        TextView textView2 = mainActivity6.endTimeText;
                        if (textView2 != null) {
                            RemoteMediaClient remoteMediaClient5 = CastState.remoteMediaClient;
                            Intrinsics.checkNotNull(remoteMediaClient5);
                            // The end label shows the full stream duration, cut to seconds the
                            // same way as the position.
                            textView2.setText(mainActivity6.formatTime(((int) remoteMediaClient5.getStreamDuration()) / 1000));
                        }
                        // isUserSeeking keeps the tick from moving the thumb while the user drags it.
                        // The bar's range is the stream duration in milliseconds.
                        if (!CastState.isUserSeeking) {
                            SeekBar seekBar = mainActivity6.videoSeekBar;
                            if (seekBar != null) {
                                RemoteMediaClient remoteMediaClient6 = CastState.remoteMediaClient;
                                Intrinsics.checkNotNull(remoteMediaClient6);
                                // Setting max before progress keeps setProgress from being clamped
                                // to an older, smaller max.
                                seekBar.setMax((int) remoteMediaClient6.getStreamDuration());
                            }
                            SeekBar seekBar2 = mainActivity6.videoSeekBar;
                            if (seekBar2 != null) {
                                RemoteMediaClient remoteMediaClient7 = CastState.remoteMediaClient;
                                Intrinsics.checkNotNull(remoteMediaClient7);
                                seekBar2.setProgress((int) remoteMediaClient7.getApproximateStreamPosition());
                            }
                        }
                    } else {
                        // When the player is paused, buffering or idle, only the buttons change;
                        // the labels and seek bar keep their last values.
                        ImageView imageView3 = mainActivity6.playButton;
                        if (imageView3 != null) {
                            imageView3.setVisibility(View.VISIBLE);
                        }
                        ImageView imageView4 = mainActivity6.pauseButton;
                        if (imageView4 != null) {
                            imageView4.setVisibility(View.GONE);
                        }
                    }
                    // Near the end of the stream, continue according to the repeat mode
                    if (!Intrinsics.areEqual(CastState.mediaType, "Image")) {
                        RemoteMediaClient remoteMediaClient8 = CastState.remoteMediaClient;
                        Intrinsics.checkNotNull(remoteMediaClient8);
                        // A duration of 0 skips the check; otherwise position + 1500 >= 0 would
                        // hold on every tick.
                        if (remoteMediaClient8.getStreamDuration() != 0) {
                            RemoteMediaClient remoteMediaClient9 = CastState.remoteMediaClient;
                            Intrinsics.checkNotNull(remoteMediaClient9);
                            // The 1500 ms margin fires shortly before the reported end. With a
                            // 60000 ms duration, a position of 58600 gives 60100 and triggers,
                            // while 58000 gives 59500 and does not.
                            long approximateStreamPosition = remoteMediaClient9.getApproximateStreamPosition() + 1500;
                            RemoteMediaClient remoteMediaClient10 = CastState.remoteMediaClient;
                            Intrinsics.checkNotNull(remoteMediaClient10);
                            if (approximateStreamPosition >= remoteMediaClient10.getStreamDuration()) {
                                // "repeat" reloads the same item from 0 now and again 500 ms later.
                                // "repeatAll" wraps the index to -1 after the last item, so
                                // playNext() starts over at 0. Any other repeatMode lets playback
                                // end.
                                if (DeviceDialog.repeatMode.equals("shuffle")) {
                                    mainActivity6.playNext();
                                } else if (DeviceDialog.repeatMode.equals("repeat")) {
                                    CastState.playbackPosition = 0L;
                                    mainActivity6.playVideo(null);
                                    // DelayedAction 6 falls to its default branch, which is
                                    // playVideo(null).
                                    new Handler().postDelayed(new DelayedAction(mainActivity6, 6), 500L);
                                } else if (DeviceDialog.repeatMode.equals("repeatAll")) {
                                    if (Intrinsics.areEqual(CastState.mediaType, "Video")) {
                                        // Only the list that matches the media type is checked.
                                        // With 5 items at index 4, size equals position + 1 and
                                        // the index becomes -1.
                                        if (DeviceDialog.tempVideoList.size() == CastState.position + 1) {
                                            CastState.position = -1;
                                        }
                                    } else if (Intrinsics.areEqual(CastState.mediaType, "Audio") && DeviceDialog.tempAudioList.size() == CastState.position + 1) {
                                        CastState.position = -1;
                                    }
                                    mainActivity6.playNext();
                                }
                            }
                        }
                    }
                }
                DeviceDialog.refreshCastState(mainActivity6);
                // The next tick posts CastState.progressRunnable, not this object. Once
                // progressHandler is null, no tick is rescheduled and polling stops. checkNotNull
                // throws if a handler exists without a runnable.
                Handler handler2 = CastState.progressHandler;
                if (handler2 != null) {
                    Runnable runnable2 = CastState.progressRunnable;
                    Intrinsics.checkNotNull(runnable2);
                    handler2.postDelayed(runnable2, 500L);
                    return;
                }
                return;
        }
    }
}
