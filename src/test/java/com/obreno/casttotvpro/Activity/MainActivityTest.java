/*
 * Exercises the cast player screen against the receiver client and session held in CastState's
 * static fields. Each test seeds MediaStore rows, opens a picker, connects it to a device and
 * opens MainActivity from a tapped row. Assertions read the content URL the receiver was given,
 * the player's own views, and the queue and repeat-mode state kept in DeviceDialog and CastState,
 * which the pickers and the player both read and write. The two builders below set up the usual
 * fixtures: three two-minute videos or three one-minute songs, with playback started.
 */
package com.obreno.casttotvpro.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.obreno.casttotvpro.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import app.ads.DeviceDialog;
import cast.CastState;
import testsupport.CastRig;

public class MainActivityTest extends CastRig {
    /**
     * Kept so a test can reopen the player from the same picker after the first player closes.
     */
    private SelectVideoActivity videos;

    /** Three 120 s videos a, b, c on a connected device; the player opened on row {@code row}. */
    private MainActivity videoPlayer(int row) throws Exception {
        // The stream duration later asserted, 120_000, is the value passed here.
        for (String name : new String[]{"a.mp4", "b.mp4", "c.mp4"}) media(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, name, 120_000, name);
        videos = open(SelectVideoActivity.class, null);
        // Connecting first makes a row tap cast directly; without a device the tap asks for one
        // instead.
        connect(videos);
        MainActivity player = play(videos, R.id.rv_video_list, row, R.id.rl_video_preview);
        playing();
        return player;
    }

    /** Three 60 s songs x, y, z on a connected device; the player opened on x. */
    private MainActivity audioPlayer() throws Exception {
        for (String name : new String[]{"x.mp3", "y.mp3", "z.mp3"}) media(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, name, 60_000, "Song " + name);
        SelectAudioActivity audio = open(SelectAudioActivity.class, null);
        connect(audio);
        MainActivity player = play(audio, R.id.rv_video_list, 0, R.id.rl_music_preview);
        playing();
        return player;
    }

    private static String url() {
        MediaInfo info = CastState.remoteMediaClient.getMediaInfo();
        // Strips the fixed local server prefix so tests compare bare file names, for example
        // "b.mp4". It returns null when the receiver has no media loaded.
        return info == null ? null : info.getContentId().replace("http://127.0.0.1:8080//CastTest/", "");
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * Only VISIBLE counts; both INVISIBLE and GONE read as hidden.
     */
    private static boolean shown(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    @Test
    public void playVideoServesTheFileAndTheTickFollowsTheReceiver() throws Exception {
        // Row 1 of a, b, c is b.mp4.
        MainActivity player = videoPlayer(1);
        MediaInfo info = CastState.remoteMediaClient.getMediaInfo();
        assertEquals("http://127.0.0.1:8080//CastTest/b.mp4", info.getContentId());
        assertEquals("b.mp4", info.getMetadata().getString("com.google.android.gms.cast.metadata.TITLE"));
        assertEquals(120_000, info.getStreamDuration());
        assertEquals("video/mp4", info.getContentType());
        assertEquals("b.mp4", text(player.videoNameText));
        idle(5000);
        int progress = player.videoSeekBar.getProgress();
        // After 5 s of looper time the seek bar holds at least 5000 ms and trails the receiver's
        // approximate position by under 500 ms, so the bar follows the receiver.
        assertTrue(progress >= 5000 && CastState.remoteMediaClient.getApproximateStreamPosition() - progress < 500);
        assertEquals(player.formatTime(progress / 1000), text(player.startTimeText));
        // 120_000 ms is formatted as "02:00".
        assertEquals("02:00", text(player.endTimeText));
        assertEquals(120_000, player.videoSeekBar.getMax());
        assertFalse(shown(player.playButton));
        assertTrue(shown(player.pauseButton));
        assertFalse(DeviceDialog.disconnectDialog.isShowing());
        assertTrue(shown(player.findViewById(R.id.iv_media_route_connected)));
        assertFalse(shown(player.findViewById(R.id.iv_media_route)));
    }

    @Test
    public void pausePlayStopAndBack() throws Exception {
        MainActivity player = videoPlayer(0);
        RemoteMediaClient receiver = CastState.remoteMediaClient;
        player.pauseButton.performClick();
        // 600 ms of looper time lets the pause take effect on the receiver and the icons swap.
        idle(600);
        assertFalse(receiver.isPlaying());
        assertTrue(shown(player.playButton));
        player.playButton.performClick();
        idle(600);
        assertTrue(receiver.isPlaying());
        assertTrue(shown(player.pauseButton));
        player.findViewById(R.id.iv_stop).performClick();
        // Stop clears the receiver's media at once, with no idling needed.
        assertNull(receiver.getMediaInfo());
        player.findViewById(R.id.iv_back).performClick();
        assertTrue(player.isFinishing());
        playerController.destroy();
        CastContext.getSharedInstance(app).getSessionManager().endCurrentSession(true);
        // Ending the session after the player is destroyed leaves the destroyed player's views as
        // they were.
        assertTrue(shown(player.findViewById(R.id.iv_media_route_connected)));
    }

    @Test
    public void nextAndPreviousMoveWithinTheQueue() throws Exception {
        MainActivity player = videoPlayer(0);
        player.findViewById(R.id.iv_pre).performClick();
        idle(600);
        // Previous on the first item stays on a.mp4 and keeps it playing; it does not wrap
        // backwards.
        assertEquals("a.mp4", url());
        assertTrue(CastState.remoteMediaClient.isPlaying());
        player.findViewById(R.id.iv_next).performClick();
        playing();
        assertEquals("b.mp4", url());
        assertEquals("b.mp4", text(player.videoNameText));
        player.findViewById(R.id.iv_next).performClick();
        playing();
        assertEquals("c.mp4", url());
        player.findViewById(R.id.iv_next).performClick();
        playing();
        // Next on the last item wraps to a.mp4 and resets the shared position to 0.
        assertEquals("a.mp4", url());
        assertEquals(0, CastState.position);
        player.findViewById(R.id.iv_next).performClick();
        playing();
        player.findViewById(R.id.iv_pre).performClick();
        playing();
        assertEquals("a.mp4", url());
        player.findViewById(R.id.iv_queue).performClick();
        // The queue sheet's row 2 plays c.mp4 directly.
        laidOut(player.bottomSheetDialog.findViewById(R.id.rv_queue)).getChildAt(2).findViewById(R.id.rl_music_preview).performClick();
        playing();
        assertEquals("c.mp4", url());
    }

    @Test
    public void seekButtonsAndSeekBar() throws Exception {
        MainActivity player = videoPlayer(0);
        RemoteMediaClient receiver = CastState.remoteMediaClient;
        // Pausing keeps the receiver's position fixed between the seeks and the asserts.
        player.pauseButton.performClick();
        receiver.seek(20_000);
        player.findViewById(R.id.iv_forward_10).performClick();
        // The forward button adds 15 s: 20_000 + 15_000 = 35_000, and the bar and start label
        // follow.
        assertEquals(35_000, receiver.getApproximateStreamPosition());
        assertEquals(35_000, player.videoSeekBar.getProgress());
        assertEquals("00:35", text(player.startTimeText));
        player.findViewById(R.id.iv_backword).performClick();
        assertEquals(20_000, receiver.getApproximateStreamPosition());
        receiver.seek(10_000);
        player.findViewById(R.id.iv_backword).performClick();
        // Seeking back 15 s from 10_000 is held at 0 rather than going negative.
        assertEquals(0, receiver.getApproximateStreamPosition());
        assertEquals("00:00", text(player.startTimeText));
        SeekBar bar = player.videoSeekBar;
        // A point at 75% of the track width between the paddings, so 0.75 × 120_000 ≈ 90_000 ms.
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * 0.75f;
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, bar.getHeight() / 2f, 0));
        }
        int released = bar.getProgress();
        // The 2_000 ms tolerance allows for the thumb's pixel rounding.
        assertTrue(Math.abs(released - 90_000) < 2_000);
        // Releasing the bar seeks the receiver to exactly the bar's progress and clears the
        // user-seeking flag.
        assertEquals(released, receiver.getApproximateStreamPosition());
        assertEquals(player.formatTime(released / 1000), text(player.startTimeText));
        assertFalse(CastState.isUserSeeking);
    }

    @Test
    public void volumeStepsShowTheLabelAndHideThePanel() throws Exception {
        MainActivity player = videoPlayer(0);
        player.findViewById(R.id.iv_volume_plus).performClick();
        // One plus step adds 0.01 to the session volume, and the label shows it as a whole
        // percent, "51".
        assertEquals(0.51, CastState.mCastSession.getVolume(), 1e-9);
        assertEquals("51", text(player.volumeText));
        assertTrue(shown(player.volumeLayout));
        // The volume panel hides itself about 3 s after the last press.
        idle(3100);
        assertFalse(shown(player.volumeLayout));
        player.findViewById(R.id.iv_volume_minus).performClick();
        player.findViewById(R.id.iv_volume_minus).performClick();
        assertEquals(0.49, CastState.mCastSession.getVolume(), 1e-9);
        assertEquals("49", text(player.volumeText));
        // The bound check reads lastVolume, not the session volume. At 1.0 a plus press changes
        // nothing, and at 0.0 a minus press does the same, though the panel still shows.
        player.lastVolume = 1.0;
        player.findViewById(R.id.iv_volume_plus).performClick();
        assertEquals(1.0, player.lastVolume, 0);
        assertEquals(0.49, CastState.mCastSession.getVolume(), 1e-9);
        player.lastVolume = 0.0;
        player.findViewById(R.id.iv_volume_minus).performClick();
        assertEquals(0.0, player.lastVolume, 0);
        assertTrue(shown(player.volumeLayout));
    }

    @Test
    public void modeIconsCycleAndShuffleKeepsTheCurrentItemFirst() throws Exception {
        MainActivity player = videoPlayer(2);
        assertTrue(shown(player.repeatAllButton));
        // Mode taps cycle repeatAll → repeat → shuffle → repeatAll, and only the icon for the
        // current mode is visible.
        player.repeatAllButton.performClick();
        assertEquals("repeat", DeviceDialog.repeatMode);
        assertTrue(shown(player.repeatButton) && !shown(player.repeatAllButton) && !shown(player.shuffleButton));
        player.repeatButton.performClick();
        assertEquals("shuffle", DeviceDialog.repeatMode);
        assertTrue(shown(player.shuffleButton) && !shown(player.repeatButton));
        assertEquals(0, CastState.position);
        // Entering shuffle moves the playing item, c.mp4, to the front of the three-item list and
        // sets position to 0.
        assertEquals("c.mp4", DeviceDialog.tempVideoList.get(0).VideoName);
        assertEquals(3, DeviceDialog.tempVideoList.size());
        player.shuffleButton.performClick();
        assertEquals("repeatAll", DeviceDialog.repeatMode);
        assertTrue(shown(player.repeatAllButton) && !shown(player.shuffleButton));
        assertEquals("a.mp4", DeviceDialog.tempVideoList.get(0).VideoName);
        // Leaving shuffle restores list order with a.mp4 first, and position returns to 2, where
        // c.mp4 sits.
        assertEquals(2, CastState.position);
    }

    @Test
    public void endOfStreamFollowsTheMode() throws Exception {
        videoPlayer(2);
        DeviceDialog.repeatMode = "repeat";
        // Seeking to 119_000 of 120_000 lets the stream reach its end during playing().
        CastState.remoteMediaClient.seek(119_000);
        playing();
        assertEquals("c.mp4", url());
        // In repeat mode the same item restarts from near 0.
        assertTrue(CastState.remoteMediaClient.getApproximateStreamPosition() < 5000);
        DeviceDialog.repeatMode = "repeatAll";
        CastState.remoteMediaClient.seek(119_000);
        playing();
        // In repeatAll mode the end of the last item wraps to the first.
        assertEquals("a.mp4", url());
        DeviceDialog.repeatMode = "shuffle";
        CastState.remoteMediaClient.seek(119_000);
        playing();
        // The mode is set directly, so the list stays in order and shuffle advances from a.mp4 to
        // b.mp4 at position 1.
        assertEquals("b.mp4", url());
        assertEquals(1, CastState.position);
    }

    @Test
    public void queueSheetListsTheAudioQueueAndPlaysATappedRow() throws Exception {
        MainActivity player = audioPlayer();
        assertEquals("x.mp3", url());
        player.findViewById(R.id.iv_queue).performClick();
        Dialog sheet = player.bottomSheetDialog;
        assertTrue(sheet.isShowing());
        RecyclerView queue = laidOut(sheet.findViewById(R.id.rv_queue));
        assertEquals(3, queue.getChildCount());
        assertEquals("z.mp3", text(queue.getChildAt(2).findViewById(R.id.tv_music_name)));
        queue.getChildAt(2).findViewById(R.id.rl_music_preview).performClick();
        // Tapping a queue row closes the sheet before the new song loads.
        assertFalse(sheet.isShowing());
        playing();
        assertEquals("z.mp3", url());
        assertEquals(60_000, CastState.remoteMediaClient.getStreamDuration());
    }

    @Test
    public void repeatAllReSortsTheAudioQueueInTheChosenDirection() throws Exception {
        MainActivity player = audioPlayer();
        // Set before the mode cycle so the return to repeatAll re-sorts the audio list in
        // descending order.
        DeviceDialog.sortDescending = true;
        player.repeatAllButton.performClick();
        player.repeatButton.performClick();
        player.shuffleButton.performClick();
        assertTrue(DeviceDialog.tempAudioList.get(0).MusicUri.endsWith("z.mp3"));
        assertTrue(DeviceDialog.tempAudioList.get(2).MusicUri.endsWith("x.mp3"));
        // After the re-sort x.mp3, still playing, is last, and position 2 points at it.
        assertEquals(2, CastState.position);
    }

    @Test
    public void imagesCastFromThePagerAndTheStrip() throws Exception {
        for (String name : new String[]{"p.png", "q.png", "r.png"}) media(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, name, 0, name);
        SelectImageActivity images = open(SelectImageActivity.class, null);
        connect(images);
        MainActivity player = play(images, R.id.rv_video_list, 1, R.id.rl_video_preview);
        playing();
        // The cast URL for an image is its ImageName, taken from the same shared list the player
        // reads.
        String second = DeviceDialog.imageList.get(1).ImageName;
        assertEquals(second, url());
        assertEquals("image/png", CastState.remoteMediaClient.getMediaInfo().getContentType());
        assertTrue(shown(player.findViewById(R.id.ll_image_view)));
        assertEquals(3, player.viewPager.getAdapter().getCount());
        RecyclerView strip = laidOut(player.findViewById(R.id.rv_image));
        // The thumbnail strip marks only the current image with a border.
        assertTrue(shown(strip.getChildAt(1).findViewById(R.id.ll_image_border)));
        assertFalse(shown(strip.getChildAt(0).findViewById(R.id.ll_image_border)));
        ViewGroup tabs = (ViewGroup) ((ViewGroup) player.findViewById(R.id.my_tablayout)).getChildAt(0);
        tabs.getChildAt(2).performClick();
        playing();
        assertEquals(DeviceDialog.imageList.get(2).ImageName, url());
        // The strip is laid out again so its rows reflect the new current image.
        laidOut(strip);
        assertTrue(shown(strip.getChildAt(2).findViewById(R.id.ll_image_border)));
        strip.getChildAt(0).findViewById(R.id.rl_video_preview).performClick();
        playing();
        assertEquals(DeviceDialog.imageList.get(0).ImageName, url());
        // Tapping a strip thumbnail also moves the pager to that image.
        assertEquals(0, player.viewPager.getCurrentItem());
        player.findViewById(R.id.iv_stop_image).performClick();
        assertNull(CastState.remoteMediaClient.getMediaInfo());
    }

    @Test
    public void theFirstImageIsCastWhenThePlayerOpensOnIt() throws Exception {
        for (String name : new String[]{"p.png", "q.png"}) media(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, name, 0, name);
        SelectImageActivity images = open(SelectImageActivity.class, null);
        connect(images);
        play(images, R.id.rv_video_list, 0, R.id.rl_video_preview);
        playing();
        assertEquals(DeviceDialog.imageList.get(0).ImageName, url());
        assertEquals(0, CastState.position);
    }

    @Test
    public void aTapWithNoDeviceAsksForOneAndTheTvChosenThereCastsTheNextTap() throws Exception {
        for (String name : new String[]{"a.mp4", "b.mp4"}) media(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, name, 120_000, name);
        videos = open(SelectVideoActivity.class, null);
        laidOut(videos.findViewById(R.id.rv_video_list)).getChildAt(1).findViewById(R.id.rl_video_preview).performClick();
        idle(100);
        assertTrue(videos.dialog.isShowing());
        // Without a device the tap opens a prompt dialog and starts no activity.
        assertNull(shadowOf(videos).getNextStartedActivity());
        videos.yesExitText.performClick();
        idle(100);
        laidOut(DeviceDialog.deviceDialog.findViewById(R.id.rv_device_list)).getChildAt(0).performClick();
        idle(100);
        assertTrue(CastState.mCastSession.isConnected());
        // Once a device is picked in the list, the next row tap casts directly.
        play(videos, R.id.rv_video_list, 1, R.id.rl_video_preview);
        playing();
        assertEquals("b.mp4", url());
    }

    @Test
    public void errorPaths() throws Exception {
        for (String name : new String[]{"a.mp4", "b.mp4"}) media(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, name, 120_000, name);
        videos = open(SelectVideoActivity.class, null);
        connect(videos);
        shadowOf(app.getSystemService(WifiManager.class)).setAccessWifiStatePermission(false);
        play(videos, R.id.rv_video_list, 0, R.id.rl_video_preview);
        // Without permission to read the Wi-Fi state, the player shows this toast and casts
        // nothing.
        assertEquals("Connect to a wifi device or hotspot", ShadowToast.getTextOfLatestToast());
        assertNull(CastState.remoteMediaClient.getMediaInfo());
        shadowOf(app.getSystemService(WifiManager.class)).setAccessWifiStatePermission(true);
        shadowOf(app).denyPermissions(STORAGE);
        MainActivity player = play(videos, R.id.rv_video_list, 1, R.id.rl_video_preview);
        // With storage denied, the player asks for it with request code 112.
        assertEquals(112, shadowOf(player).getLastRequestedPermission().requestCode);
        Intent prompt = shadowOf(player).getNextStartedActivity();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, prompt.getAction());
        shadowOf(player).receiveResult(prompt, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{STORAGE})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{PackageManager.PERMISSION_DENIED}));
        // A denied answer starts nothing further and leaves the receiver empty.
        assertNull(shadowOf(player).getNextStartedActivity());
        assertNull(CastState.remoteMediaClient.getMediaInfo());
        shadowOf(app).grantPermissions(STORAGE);
        // Result 0 is PackageManager.PERMISSION_GRANTED. Answering request 112 with it loads b.mp4
        // straight away.
        player.onRequestPermissionsResult(112, new String[]{STORAGE}, new int[]{0});
        assertEquals("b.mp4", url());
        serve();
        playing();
        assertEquals("b.mp4", url());
    }

    @Test
    public void aFileGoneFromStorageIsNotFoundAndTheReceiverStaysIdle() throws Exception {
        media(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "a.mp4", 120_000, "a.mp4");
        File gone = media(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "b.mp4", 120_000, "b.mp4");
        videos = open(SelectVideoActivity.class, null);
        connect(videos);
        // The file is deleted after the picker has listed it, so the row still exists but the file
        // cannot be served.
        gone.delete();
        MainActivity player = play(videos, R.id.rv_video_list, 1, R.id.rl_video_preview);
        idle(1000);
        // Alternates a real 15 ms sleep with idle(10) for at most 200 rounds, about 3 s of sleep,
        // until the receiver drops the media.
        for (int i = 0; i < 200 && CastState.remoteMediaClient.getMediaInfo() != null; i++) {
            Thread.sleep(15);
            idle(10);
        }
        assertNull(CastState.remoteMediaClient.getMediaInfo());
        assertFalse(CastState.remoteMediaClient.isPlaying());
        player.findViewById(R.id.iv_pre).performClick();
        playing();
        // After the failed item, previous still plays the neighbouring a.mp4.
        assertEquals("a.mp4", url());
    }

    @Test
    public void reopeningTheSameItemResumesAndAnotherStartsAtZero() throws Exception {
        MainActivity player = videoPlayer(1);
        idle(30_000);
        player.pauseButton.performClick();
        idle(600);
        long saved = CastState.playbackPosition;
        // After 30 s of looper time and a pause, the saved position is at least 29_000 ms.
        assertTrue(saved >= 29_000);
        player.findViewById(R.id.iv_back).performClick();
        play(videos, R.id.rv_video_list, 1, R.id.rl_video_preview);
        playing();
        assertEquals("b.mp4", url());
        // Reopening the same row resumes from the saved position instead of starting over.
        assertTrue(CastState.remoteMediaClient.getApproximateStreamPosition() >= saved);
        play(videos, R.id.rv_video_list, 0, R.id.rl_video_preview);
        playing();
        assertEquals("a.mp4", url());
        // A different row starts near 0, under 5000 ms.
        assertTrue(CastState.remoteMediaClient.getApproximateStreamPosition() < 5000);
    }
}
