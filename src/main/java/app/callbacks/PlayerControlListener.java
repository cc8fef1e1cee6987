/*
 * Handles the player screen's buttons, one listener per action code, all reading and writing
 * shared CastState and DeviceDialog fields. Code 0 steps back one item, 1 rewinds 15 seconds, 2
 * lowers the cast volume, 3 closes the activity, 4 switches to shuffle and reorders the current
 * list, 5 opens the device dialog, and 6 plays or resumes; any other code advances with
 * wrap-around. Media changes follow one order: update CastState.position and the media fields,
 * stop the remote client, call playVideo(null), then post a second load 500 ms later.
 */
package app.callbacks;

import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.Session;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.obreno.casttotvpro.Activity.MainActivity;

import app.ads.DeviceDialog;
import cast.CastState;
import model.AudioItem;
import model.VideoItem;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.Collections;

public final class PlayerControlListener implements View.OnClickListener {
    /**
     * Chooses the onClick branch; it is fixed per button when the listener is created.
     */
    public final int action;
    public final MainActivity activity;

    public PlayerControlListener(MainActivity mainActivity, int action) {
        this.action = action;
        this.activity = mainActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                MainActivity mainActivity = this.activity;
                Session session = CastState.mCastSession;
                // CastState.mCastSession must be set before this button is used; otherwise this
                // throws an uninitialized-property exception instead of showing the connection
                // toast.
                if (session == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mCastSession");
                    throw null;
                }
                if (session.isConnected()) {
                    // mediaType must be non-null, since hashCode() is called on it.
                    String mediaType = CastState.mediaType;
                    // Hash codes of "Audio", "Image" and "Video"
                    int hashCode = mediaType.hashCode();
                    // Each hash match is confirmed with equals(), so a different string with the
                    // same hash falls through and nothing is loaded.
                    if (hashCode != 63613878) {
                        if (hashCode != 70760763) {
                            if (hashCode == 82650203 && mediaType.equals("Video")) {
                                // At index 0 there is no previous item, so nothing moves, though
                                // the fields after the switch are still refreshed with the current
                                // item.
                                if (CastState.position > 0) {
                                    CastState.playbackPosition = 0L;
                                    CastState.position--;
                                    // After the decrement the index is at least 0, and it must
                                    // stay below tempVideoList's size or get() throws.
                                    String videoUri = DeviceDialog.tempVideoList.get(CastState.position).VideoUri;
                                    Intrinsics.checkNotNullExpressionValue(videoUri, "Const.tempVideoList[position].videoUri");
                                    // Every occurrence of the literal "/storage/emulated/0" is
                                    // removed, case-sensitively, before the value becomes
                                    // mediaUrl; for example, "/storage/emulated/0/Movies/a.mp4"
                                    // becomes "/Movies/a.mp4".
                                    CastState.mediaUrl = StringsKt.replace(videoUri, "/storage/emulated/0", "", false);
                                    // mediaDuration comes from the list entry, not from the
                                    // receiver.
                                    CastState.mediaDuration = DeviceDialog.tempVideoList.get(CastState.position).VideoDuration;
                                    String videoName = DeviceDialog.tempVideoList.get(CastState.position).VideoName;
                                    Intrinsics.checkNotNullExpressionValue(videoName, "Const.tempVideoList[position].videoName");
                                    CastState.mediaTitle = videoName;
                                    RemoteMediaClient remoteMediaClient = CastState.remoteMediaClient;
                                    if (remoteMediaClient != null) {
                                        // The current item is stopped before the new one is
                                        // loaded; a missing client skips the stop and the load
                                        // still runs.
                                        remoteMediaClient.stop();
                                    }
                                    mainActivity.playVideo(null);
                                    // PlaybackProgressUpdater 4 only calls playVideo(null) again,
                                    // 500 ms later.
                                    new Handler().postDelayed(new PlaybackProgressUpdater(mainActivity, 4), 500L);
                                    // lastName keeps the full URI, not the stripped mediaUrl.
                                    DeviceDialog.lastName = DeviceDialog.tempVideoList.get(CastState.position).VideoUri;
                                }
                            }
                        } else if (mediaType.equals("Image") && CastState.position > 0) {
                            // Images step back through DeviceDialog.imageList rather than a temp
                            // list, and they leave playbackPosition, mediaDuration and lastName
                            // unchanged.
                            CastState.position--;
                            String imageUri = DeviceDialog.imageList.get(CastState.position).ImageUri;
                            Intrinsics.checkNotNullExpressionValue(imageUri, "Const.imageList[position].imageUri");
                            CastState.mediaUrl = StringsKt.replace(imageUri, "/storage/emulated/0", "", false);
                            String imageName = DeviceDialog.imageList.get(CastState.position).ImageName;
                            Intrinsics.checkNotNullExpressionValue(imageName, "Const.imageList[position].imageName");
                            CastState.mediaTitle = imageName;
                            RemoteMediaClient remoteMediaClient2 = CastState.remoteMediaClient;
                            if (remoteMediaClient2 != null) {
                                remoteMediaClient2.stop();
                            }
                            mainActivity.playVideo(null);
                            // The same second load as the video branch, through code 3.
                            new Handler().postDelayed(new PlaybackProgressUpdater(mainActivity, 3), 500L);
                        }
                    } else if (mediaType.equals("Audio")) {
                        if (CastState.position > 0) {
                            CastState.playbackPosition = 0L;
                            CastState.position--;
                            // Index rules match the video branch. CastState.position must stay inside
                            // this list, or get() throws.
                            String musicUri = DeviceDialog.tempAudioList.get(CastState.position).MusicUri;
                            Intrinsics.checkNotNullExpressionValue(musicUri, "Const.tempAudioList[position].musicUri");
                            CastState.mediaUrl = StringsKt.replace(musicUri, "/storage/emulated/0", "", false);
                            CastState.mediaDuration = DeviceDialog.tempAudioList.get(CastState.position).MusicDuration;
                            String musicTitle = DeviceDialog.tempAudioList.get(CastState.position).MusicTitle;
                            Intrinsics.checkNotNullExpressionValue(musicTitle, "Const.tempAudioList[position].musicTitle");
                            CastState.mediaTitle = musicTitle;
                            DeviceDialog.lastName = DeviceDialog.tempAudioList.get(CastState.position).MusicUri;
                            RemoteMediaClient remoteMediaClient3 = CastState.remoteMediaClient;
                            if (remoteMediaClient3 != null) {
                                remoteMediaClient3.stop();
                            }
                            mainActivity.playVideo(null);
                            // DelayedAction 3 likewise reduces to playVideo(null), 500 ms later.
                            new Handler().postDelayed(new DelayedAction(mainActivity, 3), 500L);
                        }
                    }
                    // Both URL fields receive mediaUrl and the name label receives mediaTitle;
                    // null views are skipped.
                    EditText editText = mainActivity.videoUrlField;
                    if (editText != null) {
                        editText.setText(CastState.mediaUrl);
                    }
                    EditText editText2 = mainActivity.subtitleUrlField;
                    if (editText2 != null) {
                        editText2.setText(CastState.mediaUrl);
                    }
                    TextView textView = mainActivity.videoNameText;
                    if (textView != null) {
                        textView.setText(CastState.mediaTitle);
                        return;
                    }
                    return;
                }
                // Reached only when the session exists but is not connected.
                Toast.makeText(mainActivity, "Please Check Connection", Toast.LENGTH_SHORT).show();
                return;
            case 1:
                MainActivity mainActivity2 = this.activity;
                // Rewind does nothing for images or when there is no remote client.
                if (!Intrinsics.areEqual(CastState.mediaType, "Image")) {
                    RemoteMediaClient remoteMediaClient4 = CastState.remoteMediaClient;
                    if (remoteMediaClient4 != null) {
                        // Positions are in milliseconds. Above 15000 the target is 15 s earlier;
                        // for example, 42000 seeks to 27000 and the label shows formatTime(27).
                        if (remoteMediaClient4.getApproximateStreamPosition() > 15000) {
                            RemoteMediaClient remoteMediaClient5 = CastState.remoteMediaClient;
                            Intrinsics.checkNotNull(remoteMediaClient5);
                            // The seek bar and label are set at once from the computed target,
                            // rather than waiting for the next progress tick.
                            int approximateStreamPosition = (int) (remoteMediaClient5.getApproximateStreamPosition() - 15000);
                            RemoteMediaClient remoteMediaClient6 = CastState.remoteMediaClient;
                            Intrinsics.checkNotNull(remoteMediaClient6);
                            remoteMediaClient6.seek(approximateStreamPosition);
                            SeekBar seekBar = mainActivity2.videoSeekBar;
                            if (seekBar != null) {
                                seekBar.setProgress(approximateStreamPosition);
                            }
                            TextView textView2 = mainActivity2.startTimeText;
                            if (textView2 != null) {
                                textView2.setText(mainActivity2.formatTime(approximateStreamPosition / 1000));
                                return;
                            }
                            return;
                        }
                        // At 15000 ms or less the seek goes to 0, so 9000 seeks to 0 rather than
                        // to a negative position.
                        RemoteMediaClient remoteMediaClient7 = CastState.remoteMediaClient;
                        Intrinsics.checkNotNull(remoteMediaClient7);
                        remoteMediaClient7.seek(0);
                        SeekBar seekBar2 = mainActivity2.videoSeekBar;
                        if (seekBar2 != null) {
                            seekBar2.setProgress(0);
                        }
                        TextView textView3 = mainActivity2.startTimeText;
                        if (textView3 != null) {
                            textView3.setText(mainActivity2.formatTime(0));
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 2:
                MainActivity mainActivity3 = this.activity;
                Session session2 = CastState.mCastSession;
                if (session2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mCastSession");
                    throw null;
                }
                if (session2.isConnected()) {
                    // lastVolume must be non-null once connected, or checkNotNull throws.
                    Double volume = mainActivity3.lastVolume;
                    Intrinsics.checkNotNull(volume);
                    // At 0 the level is left as it is, but the panel is still shown and its hide
                    // is still scheduled.
                    if (volume.doubleValue() > 0.0d) {
                        Double currentVolume = mainActivity3.lastVolume;
                        Intrinsics.checkNotNull(currentVolume);
                        // Kept at 0 or above, the range the session takes.
                        mainActivity3.lastVolume = Double.valueOf(Math.max(0.0d, currentVolume.doubleValue() - 0.01d));
                        CastSession castSession = CastState.mCastSession;
                        // The same uninitialized-session check as above, made before the volume is
                        // sent.
                        if (castSession == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mCastSession");
                            throw null;
                        }
                        Double newVolume = mainActivity3.lastVolume;
                        Intrinsics.checkNotNull(newVolume);
                        // The session volume uses a 0 to 1 scale, and each click lowers it by
                        // 0.01; for example, 0.5 becomes 0.49.
                        castSession.setVolume(newVolume.doubleValue());
                        TextView textView4 = mainActivity3.volumeText;
                        if (textView4 != null) {
                            Double shownVolume = mainActivity3.lastVolume;
                            Intrinsics.checkNotNull(shownVolume);
                            // The label shows the level times 100 cast to int, which truncates any
                            // fraction.
                            textView4.setText(String.valueOf((int) (shownVolume.doubleValue() * 100)));
                        }
                    }
                    LinearLayout linearLayout = mainActivity3.volumeLayout;
                    if (linearLayout != null) {
                        linearLayout.setVisibility(View.VISIBLE);
                    }
                    // DelayedAction 4 hides the panel 3000 ms later. Each click schedules its own
                    // hide, so an earlier post can hide the panel before a later click's 3 seconds
                    // have passed.
                    new Handler().postDelayed(new DelayedAction(mainActivity3, 4), 3000L);
                    return;
                }
                Toast.makeText(mainActivity3, "Please Check Connection", Toast.LENGTH_SHORT).show();
                return;
            case 3:
                android.app.Activity activity = this.activity;
                // Only closes the activity; no cast call is made here.
                activity.finish();
                return;
            case 4:
                MainActivity mainActivity4 = this.activity;
                // Only the shuffle icon stays visible; the repeat-all and repeat icons are hidden.
                ImageView imageView = mainActivity4.repeatAllButton;
                if (imageView != null) {
                    imageView.setVisibility(View.GONE);
                }
                ImageView imageView2 = mainActivity4.repeatButton;
                if (imageView2 != null) {
                    imageView2.setVisibility(View.GONE);
                }
                ImageView imageView3 = mainActivity4.shuffleButton;
                if (imageView3 != null) {
                    imageView3.setVisibility(View.VISIBLE);
                }
                // No session check is made, so the mode and the list change even when nothing is
                // casting. repeatMode is read by the progress tick near the end of each stream.
                DeviceDialog.repeatMode = "shuffle";
                Toast.makeText(mainActivity4, "Shuffle Is Working", Toast.LENGTH_SHORT).show();
                // The current item is moved to the front, the rest is shuffled
                if (Intrinsics.areEqual(CastState.mediaType, "Video")) {
                    // A field-by-field copy of the current item is kept before removal. Example: A
                    // B C D with index 2 becomes C followed by A, B, D in random order, with index
                    // 0. CastState.position must be valid or get() throws.
                    VideoItem videoItem = new VideoItem();
                    videoItem.VideoUri = DeviceDialog.tempVideoList.get(CastState.position).VideoUri;
                    videoItem.VideoName = DeviceDialog.tempVideoList.get(CastState.position).VideoName;
                    videoItem.VideoDate = DeviceDialog.tempVideoList.get(CastState.position).VideoDate;
                    videoItem.VideoLength = DeviceDialog.tempVideoList.get(CastState.position).VideoLength;
                    videoItem.VideoDuration = DeviceDialog.tempVideoList.get(CastState.position).VideoDuration;
                    DeviceDialog.tempVideoList.remove(CastState.position);
                    ArrayList<VideoItem> arrayList = DeviceDialog.tempVideoList;
                    Intrinsics.checkNotNullExpressionValue(arrayList, "tempVideoList");
                    // Collections.shuffle uses a default random source, so the order differs from
                    // one click to the next.
                    Collections.shuffle(arrayList);
                    DeviceDialog.tempVideoList.add(0, videoItem);
                    // Index 0 now holds the item that was playing, so playNext() continues into
                    // the shuffled rest.
                    CastState.position = 0;
                    return;
                }
                // Audio gets the same reorder, with all six AudioItem fields copied; for images
                // only the mode and icons change.
                if (Intrinsics.areEqual(CastState.mediaType, "Audio")) {
                    AudioItem audioItem = new AudioItem();
                    audioItem.MusicUri = DeviceDialog.tempAudioList.get(CastState.position).MusicUri;
                    audioItem.MusicTitle = DeviceDialog.tempAudioList.get(CastState.position).MusicTitle;
                    audioItem.MusicAlbumID = DeviceDialog.tempAudioList.get(CastState.position).MusicAlbumID;
                    audioItem.MusicArtist = DeviceDialog.tempAudioList.get(CastState.position).MusicArtist;
                    audioItem.MusicDuration = DeviceDialog.tempAudioList.get(CastState.position).MusicDuration;
                    audioItem.MusicLength = DeviceDialog.tempAudioList.get(CastState.position).MusicLength;
                    DeviceDialog.tempAudioList.remove(CastState.position);
                    ArrayList<AudioItem> arrayList2 = DeviceDialog.tempAudioList;
                    Intrinsics.checkNotNullExpressionValue(arrayList2, "tempAudioList");
                    Collections.shuffle(arrayList2);
                    DeviceDialog.tempAudioList.add(0, audioItem);
                    CastState.position = 0;
                    return;
                }
                return;
            case 5:
                MainActivity mainActivity5 = this.activity;
                DeviceDialog.showDeviceDialog(mainActivity5);
                return;
            case 6:
                MainActivity mainActivity6 = this.activity;
                RemoteMediaClient remoteMediaClient8 = CastState.remoteMediaClient;
                // A missing client, no loaded media, or a position of exactly 0 all load afresh
                // with playVideo(null); only a loaded item paused past 0 is resumed with play().
                if (remoteMediaClient8 != null) {
                    Integer num = null;
                    if (remoteMediaClient8.getMediaInfo() == null) {
                        mainActivity6.playVideo(null);
                        return;
                    }
                    RemoteMediaClient remoteMediaClient9 = CastState.remoteMediaClient;
                    if (remoteMediaClient9 != null) {
                        num = Integer.valueOf((int) remoteMediaClient9.getApproximateStreamPosition());
                    }
                    // checkNotNull throws if the client field was cleared between the two reads.
                    Intrinsics.checkNotNull(num);
                    if (num.intValue() == 0) {
                        mainActivity6.playVideo(null);
                        return;
                    }
                    RemoteMediaClient remoteMediaClient11 = CastState.remoteMediaClient;
                    Intrinsics.checkNotNull(remoteMediaClient11);
                    // The buttons are swapped at once instead of waiting for the next progress
                    // tick.
                    remoteMediaClient11.play();
                    ImageView imageView4 = mainActivity6.playButton;
                    if (imageView4 != null) {
                        imageView4.setVisibility(View.GONE);
                    }
                    ImageView imageView5 = mainActivity6.pauseButton;
                    if (imageView5 != null) {
                        imageView5.setVisibility(View.VISIBLE);
                        return;
                    }
                    return;
                }
                mainActivity6.playVideo(null);
                return;
            default:
                // Any code other than 0 to 6 lands here and serves as the next-item button.
                MainActivity mainActivity7 = this.activity;
                // Wrap around to the first item after the last one
                if (Intrinsics.areEqual(CastState.mediaType, "Video")) {
                    // With 5 items at index 4 the index becomes -1, so playNext() moves to the
                    // first item; for images the index is left unchanged.
                    if (DeviceDialog.tempVideoList.size() == CastState.position + 1) {
                        CastState.position = -1;
                    }
                } else if (Intrinsics.areEqual(CastState.mediaType, "Audio") && DeviceDialog.tempAudioList.size() == CastState.position + 1) {
                    CastState.position = -1;
                }
                mainActivity7.playNext();
                return;
        }
    }
}
