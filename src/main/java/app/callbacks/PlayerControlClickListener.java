/*
 * Handles the buttons of the cast player screen held in MainActivity. Each instance carries an
 * action number, and onClick uses it to pick one operation against the shared cast state in
 * CastState, the playlists and play modes kept in DeviceDialog, and the views of the activity. The
 * operations are opening the route picker, skipping forward, raising the receiver volume, showing
 * the play queue, choosing repeat or repeat-all, and pausing or starting playback. A missing cast
 * session is reported through Kotlin's uninitialized-property exception.
 */
package app.callbacks;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.Session;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.obreno.casttotvpro.Activity.MainActivity;
import com.obreno.casttotvpro.R;

import cast.CastState;
import kotlin.jvm.internal.Intrinsics;
import app.ads.DeviceDialog;

import java.util.Collections;

public final class PlayerControlClickListener implements View.OnClickListener {
    /**
     * 0 is the route button, 1 skip forward, 2 volume up, 3 queue sheet, 4 repeat, and 5 repeat
     * all with a re-sort. Any other value pauses or starts playback.
     */
    public final int actionId;
    public final MainActivity activity;

    public PlayerControlClickListener(MainActivity activity, int i) {
        this.actionId = i;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        int i = this.actionId;
        MainActivity activity = this.activity;
        switch (i) {
            case 0:
                // checkNotNull throws if the route button has not been bound. performClick then
                // runs whatever click handling that view already has, so this button just forwards
                // to it.
                ImageView imageView = activity.mediaRouteButton;
                Intrinsics.checkNotNull(imageView);
                imageView.performClick();
                return;
            case 1:
                // Skip forward 15 seconds unless an image is being cast
                if (!Intrinsics.areEqual(CastState.mediaType, "Image")) {
                    RemoteMediaClient remoteMediaClient = CastState.remoteMediaClient;
                    if (remoteMediaClient != null) {
                        // Worked example: at 62,000 ms the new position is 77,000. The seek bar
                        // gets 77000 and the start label gets formatTime(77), because positions
                        // here are milliseconds and formatTime receives seconds. The sum is cast
                        // to int before seeking.
                        long j = 15000;
                        int approximateStreamPosition = (int) (remoteMediaClient.getApproximateStreamPosition() + j);
                        // The client is read from CastState a second time, so the seek targets
                        // whatever client is stored at this moment, and checkNotNull throws if it
                        // was cleared.
                        RemoteMediaClient remoteMediaClient2 = CastState.remoteMediaClient;
                        Intrinsics.checkNotNull(remoteMediaClient2);
                        remoteMediaClient2.seek((long) approximateStreamPosition);
                        SeekBar seekBar = activity.videoSeekBar;
                        if (seekBar != null) {
                            seekBar.setProgress(approximateStreamPosition);
                        }
                        TextView textView = activity.startTimeText;
                        if (textView != null) {
                            textView.setText(activity.formatTime(approximateStreamPosition / 1000));
                        }
                    }
                }
                return;
            case 2:
                // A null session is treated as an uninitialized property: the Kotlin helper
                // throws, and the throw null after it never runs.
                Session session = CastState.mCastSession;
                if (session == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mCastSession");
                    throw null;
                } else if (session.isConnected()) {
                    // Raise the receiver volume by one percent, up to the maximum
                    Double d = activity.lastVolume;
                    // lastVolume must already hold a value or checkNotNull throws. At 1.0 or above
                    // no step is taken, but the volume panel is still shown below.
                    Intrinsics.checkNotNull(d);
                    if (d.doubleValue() < 1.0d) {
                        Double d2 = activity.lastVolume;
                        Intrinsics.checkNotNull(d2);
                        // For example, 0.42 becomes 0.43 and the label shows 43. The label keeps
                        // the whole-percent part only.
                        // Kept at 1 or below, the range the session takes.
                        double doubleValue = Math.min(1.0d, d2.doubleValue() + 0.01d);
                        activity.lastVolume = Double.valueOf(doubleValue);
                        // The same CastState field as session above, read again with its
                        // CastSession type so setVolume can be called.
                        CastSession castSession = CastState.mCastSession;
                        if (castSession != null) {
                            Intrinsics.checkNotNull(Double.valueOf(doubleValue));
                            castSession.setVolume(doubleValue);
                            TextView textView2 = activity.volumeText;
                            if (textView2 != null) {
                                Double d3 = activity.lastVolume;
                                Intrinsics.checkNotNull(d3);
                                textView2.setText(String.valueOf((int) (d3.doubleValue() * ((double) 100))));
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("mCastSession");
                            throw null;
                        }
                    }
                    // The panel is shown on every press with a connected session. Then
                    // DelayedAction with code 2 is posted to run after 3000 ms on the looper of
                    // the thread handling the click.
                    LinearLayout linearLayout = activity.volumeLayout;
                    if (linearLayout != null) {
                        linearLayout.setVisibility(View.VISIBLE);
                    }
                    new Handler().postDelayed(new DelayedAction(activity, 2), 3000L);
                } else {
                    // When a session exists but is not connected, the only effect is this toast;
                    // the volume state stays unchanged.
                    Toast.makeText(activity, "Please Check Connection", Toast.LENGTH_SHORT).show();
                }
                return;
            case 3:
                // A theme id of 0 lets BottomSheetDialog pick its default theme. The dialog is
                // stored on the activity so it stays reachable after this method returns.
                BottomSheetDialog bottomSheet = new BottomSheetDialog(activity, 0);
                activity.bottomSheetDialog = bottomSheet;
                View inflate = activity.getLayoutInflater().inflate(R.layout.dialog_queue, null);
                bottomSheet.setCancelable(true);
                bottomSheet.setContentView(inflate);
                // findViewById finds rv_queue only after setContentView, so the order of these
                // calls matters. A layout without that id would leave queueList null, and the next
                // line would throw.
                RecyclerView queueList = bottomSheet.findViewById(R.id.rv_queue);
                // One span gives a single-column list.
                queueList.setLayoutManager(new GridLayoutManager(activity, 1));
                // Video and Audio get adapters over DeviceDialog's temp lists. For any other media
                // type the sheet opens with no adapter and shows nothing.
                if (Intrinsics.areEqual(CastState.mediaType, "Video")) {
                    queueList.setAdapter(activity.new VideoAdapter(activity, DeviceDialog.tempVideoList));
                } else if (Intrinsics.areEqual(CastState.mediaType, "Audio")) {
                    queueList.setAdapter(activity.new AudioAdapter(activity, DeviceDialog.tempAudioList));
                }
                bottomSheet.show();
                return;
            case 4:
                ImageView imageView2 = activity.repeatAllButton;
                if (imageView2 != null) {
                    // Only the icon for the active mode stays visible.
                    imageView2.setVisibility(View.GONE);
                }
                ImageView imageView3 = activity.repeatButton;
                if (imageView3 != null) {
                    imageView3.setVisibility(View.VISIBLE);
                }
                ImageView imageView4 = activity.shuffleButton;
                if (imageView4 != null) {
                    imageView4.setVisibility(View.GONE);
                }
                // The mode is stored only as this string in DeviceDialog; nothing in this method
                // changes the remote player's own repeat setting.
                DeviceDialog.repeatMode = "repeat";
                Toast.makeText(activity, "Repeat Is Working", Toast.LENGTH_SHORT).show();
                return;
            case 5:
                ImageView imageView5 = activity.repeatAllButton;
                if (imageView5 != null) {
                    imageView5.setVisibility(View.VISIBLE);
                }
                ImageView imageView6 = activity.repeatButton;
                if (imageView6 != null) {
                    imageView6.setVisibility(View.GONE);
                }
                ImageView imageView7 = activity.shuffleButton;
                if (imageView7 != null) {
                    imageView7.setVisibility(View.GONE);
                }
                DeviceDialog.repeatMode = "repeatAll";
                Toast.makeText(activity, "Repeat All Is Working", Toast.LENGTH_SHORT).show();
                // Remember the current item so its index can be found again after re-sorting
                if (Intrinsics.areEqual(CastState.mediaType, "Video")) {
                    // CastState.position must be a valid index into the active list, or get
                    // throws IndexOutOfBoundsException.
                    activity.currentMediaUri = DeviceDialog.tempVideoList.get(CastState.position).VideoUri;
                } else if (Intrinsics.areEqual(CastState.mediaType, "Audio")) {
                    activity.currentMediaUri = DeviceDialog.tempAudioList.get(CastState.position).MusicUri;
                }
                String sortField = DeviceDialog.sortField;
                if (Intrinsics.areEqual(CastState.mediaType, "Video")) {
                    // A null or unrecognised sortField skips sorting, but the search below still
                    // runs.
                    if (sortField != null) {
                        switch (sortField) {
                            case "Duration":
                                // Collections.sort is stable, so items that compare equal keep
                                // their relative order. A following reverse flips those too.
                                Collections.sort(DeviceDialog.tempVideoList, new VideoDurationComparator());
                                // When sortDescending is true, the ascending sort is reversed into
                                // descending order.
                                if (DeviceDialog.sortDescending) {
                                    Collections.reverse(DeviceDialog.tempVideoList);
                                }
                                break;
                            case "Date":
                                Collections.sort(DeviceDialog.tempVideoList, new VideoDateComparator());
                                if (DeviceDialog.sortDescending) {
                                    Collections.reverse(DeviceDialog.tempVideoList);
                                }
                                break;
                            case "Name":
                                Collections.sort(DeviceDialog.tempVideoList, new VideoNameComparator());
                                if (DeviceDialog.sortDescending) {
                                    Collections.reverse(DeviceDialog.tempVideoList);
                                }
                                break;
                            case "Size":
                                Collections.sort(DeviceDialog.tempVideoList, new VideoLengthComparator());
                                if (DeviceDialog.sortDescending) {
                                    Collections.reverse(DeviceDialog.tempVideoList);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                    // Looking the saved URI up again puts position back on the same item after
                    // re-ordering. If the URI is not found, or the list is empty, position
                    // keeps its old value.
                    int size = DeviceDialog.tempVideoList.size() - 1;
                    if (size >= 0) {
                        // Worked example: with four videos, size is 3 and i2 runs 0, 1, 2, 3. A
                        // match at index 2 sets position to 2 and stops. With no match, the loop
                        // stops after index 3 because i3 becomes 4.
                        int i2 = 0;
                        while (true) {
                            int i3 = i2 + 1;
                            if (Intrinsics.areEqual(activity.currentMediaUri, DeviceDialog.tempVideoList.get(i2).VideoUri)) {
                                CastState.position = i2;
                                break;
                            } else if (i3 > size) {
                                break;
                            } else {
                                i2 = i3;
                            }
                        }
                    }
                } else if (Intrinsics.areEqual(CastState.mediaType, "Audio")) {
                    // The sort-and-search pass runs once per element of DeviceDialog.audioItems.
                    // When audioItems is empty, nothing is sorted or searched.
                    int size2 = DeviceDialog.audioItems.size() - 1;
                    // Worked example: with three entries in audioItems, size2 is 2, and i4 becomes
                    // 1, 2, then 3 across the passes. The check after the third pass sees 3 > 2
                    // and returns, so three passes run.
                    int i4 = 0;
                    if (size2 >= 0) {
                        while (true) {
                            i4++;
                            // The audio list is always sorted by MusicTitleComparator; sortField
                            // is not consulted in this branch, only sortDescending.
                            Collections.sort(DeviceDialog.tempAudioList, new MusicTitleComparator());
                            if (DeviceDialog.sortDescending) {
                                Collections.reverse(DeviceDialog.tempAudioList);
                            }
                            // Each pass searches the freshly sorted list the same way as the video
                            // branch and leaves position unchanged if currentMediaUri is not
                            // found.
                            int size3 = DeviceDialog.tempAudioList.size() - 1;
                            if (size3 >= 0) {
                                int i5 = 0;
                                while (true) {
                                    int i6 = i5 + 1;
                                    if (Intrinsics.areEqual(activity.currentMediaUri, DeviceDialog.tempAudioList.get(i5).MusicUri)) {
                                        CastState.position = i5;
                                        break;
                                    } else if (i6 > size3) {
                                        break;
                                    } else {
                                        i5 = i6;
                                    }
                                }
                            }
                            if (i4 > size2) {
                                return;
                            }
                        }
                    }
                }
                return;
            default:
                // With a client present, the remote player is paused and the play icon replaces
                // the pause icon. With none, playVideo(null) is called on the activity instead.
                RemoteMediaClient remoteMediaClient2 = CastState.remoteMediaClient;
                if (remoteMediaClient2 != null) {
                    remoteMediaClient2.pause();
                    ImageView imageView8 = activity.playButton;
                    if (imageView8 != null) {
                        imageView8.setVisibility(View.VISIBLE);
                    }
                    ImageView imageView9 = activity.pauseButton;
                    if (imageView9 != null) {
                        imageView9.setVisibility(View.GONE);
                    }
                } else {
                    activity.playVideo(null);
                }
                return;
        }
    }
}
