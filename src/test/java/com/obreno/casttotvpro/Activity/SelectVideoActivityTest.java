/*
 * Checks the video picker. It drops rows that are not playable, shows list rows (duration, name)
 * and grid rows (name, size, date), and sorts by name, size, date or duration in either direction.
 * The sort field, direction and layout carry over to the next visit. The screen also filters by
 * search, counts videos in a folder strip, and passes each tap through the interstitial gate to
 * the player. names() reads DeviceDialog.mediaItems directly so order checks do not depend on the
 * layout.
 */
package com.obreno.casttotvpro.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.obreno.casttotvpro.R;

import org.junit.Test;

import java.io.File;
import java.util.Arrays;

import ads.InterstitialAdManager;
import app.ads.DeviceDialog;

public class SelectVideoActivityTest extends PickerRig {
    /**
     * Millisecond modified times used as file dates; the grid test asserts the day each one shows
     * as.
     */
    static final long DAY_2017 = 1500033600000L, DAY_2020 = 1599998400000L, DAY_2023 = 1699963200000L;
    File beta, alpha, gamma;

    /** Two videos in Movies, one in Clips, and rows the picker must drop. */
    void library() throws Exception {
        // Sizes are chosen for the "Mb" column: 5,242,880 bytes is 5 × 1,048,576 and shows "5.00
        // Mb", 1,572,864 shows "1.50 Mb", and 100 bytes rounds to "0.00 Mb".
        video(beta = file("Movies", "beta.mp4", 5242880, DAY_2020), 65_000);
        video(alpha = file("Movies", "Alpha.MKV", 1572864, DAY_2023), 3_725_000);
        video(gamma = file("Clips", "gamma.webm", 100, DAY_2017), 100_000);
        // Along with notes.txt and the missing deleted.mp4, this one-second clip never appears, so
        // only three videos are listed.
        video(file("Movies", "one-second.mp4", 10, DAY_2020), 1_000);
        video(file("Movies", "notes.txt", 10, DAY_2020), 5_000);
        video(new File(ROOT, "deleted.mp4"), 5_000);
    }

    SelectVideoActivity openPicker() {
        return open(SelectVideoActivity.class, null);
    }

    static RecyclerView list(SelectVideoActivity picker) {
        return picker.findViewById(R.id.rv_video_list);
    }

    @Test
    public void listsPlayableVideosByNameAndTapPassesAdGateToPlayer() throws Exception {
        library();
        // An ad_status of "1" and an interstitial id turn ads on. Fill makes the load below return
        // an ad, which assertNotNull checks.
        config("{\"ad_status\":\"1\",\"interstitial_id\":\"inter-1\"}");
        MobileAds.setFill(true);
        SelectVideoActivity picker = openPicker();
        InterstitialAdManager.getInstance().loadInterstitial(picker);
        idle();
        InterstitialAd ad = InterstitialAdManager.getInstance().interstitialAd;
        assertNotNull(ad);
        // Durations in ms become "01:02:05" (3,725,000), "01:05" (65,000) and "01:40" (100,000).
        // The default order is by name: Alpha, beta, gamma.
        assertEquals(Arrays.asList("01:02:05|Alpha.MKV", "01:05|beta.mp4", "01:40|gamma.webm"), rows(list(picker)));
        assertEquals(View.GONE, picker.emptyText.getVisibility());

        Intent player = tap(list(picker), 1);
        assertEquals(MainActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("Video", player.getStringExtra("context"));
        assertEquals(1, player.getIntExtra("path", -1));
        assertEquals(beta.getPath(), player.getStringExtra("videoUri"));
        assertEquals("beta.mp4", player.getStringExtra("videoName"));
        assertEquals(65_000L, player.getLongExtra("videoDuration", 0));
        // A different object after the tap means the gate showed the loaded ad and loaded another
        // one.
        assertNotSame("the ad was shown and replaced", ad, InterstitialAdManager.getInstance().interstitialAd);
    }

    @Test
    public void sortPopupAndDirectionAreRememberedOnNextVisit() throws Exception {
        library();
        SelectVideoActivity picker = openPicker();
        // Ascending by size: gamma (100 bytes), Alpha (1,572,864), then beta (5,242,880).
        sortBy(picker.sortLayout, R.id.size);
        assertEquals("Size", picker.sortText.getText().toString());
        assertEquals(Arrays.asList("01:40|gamma.webm", "01:02:05|Alpha.MKV", "01:05|beta.mp4"), rows(list(picker)));
        // The descending icon switches the direction and shows the ascending icon in its place.
        picker.descendingIcon.performClick();
        assertEquals(View.VISIBLE, picker.ascendingIcon.getVisibility());
        picker.finish();

        // A new instance must restore both the "Size" field and the reversed direction, so beta,
        // the largest file, comes first.
        SelectVideoActivity again = openPicker();
        assertEquals("Size", again.sortText.getText().toString());
        assertEquals(View.VISIBLE, again.ascendingIcon.getVisibility());
        assertEquals(View.GONE, again.descendingIcon.getVisibility());
        assertEquals(Arrays.asList("01:05|beta.mp4", "01:02:05|Alpha.MKV", "01:40|gamma.webm"), rows(list(again)));
    }

    @Test
    public void listGridToggleShowsDateAndSizeRowsAndIsRemembered() throws Exception {
        library();
        SelectVideoActivity picker = openPicker();
        picker.gridIcon.performClick();
        assertTrue(DeviceDialog.discovering);
        assertEquals(View.VISIBLE, picker.listIcon.getVisibility());
        // Grid rows read name, size with two decimals in "Mb", then the date as day/month/year.
        assertEquals(Arrays.asList("Alpha.MKV|1.50 Mb|14/11/2023", "beta.mp4|5.00 Mb|13/09/2020",
                "gamma.webm|0.00 Mb|14/07/2017"), rows(list(picker)));
        assertEquals(MainActivity.class.getName(), tap(list(picker), 2).getComponent().getClassName());
        picker.finish();

        SelectVideoActivity again = openPicker();
        // The grid layout chosen on the last visit is restored, and the list icon switches back.
        assertEquals("Alpha.MKV|1.50 Mb|14/11/2023", rows(list(again)).get(0));
        again.listIcon.performClick();
        assertEquals("01:02:05|Alpha.MKV", rows(list(again)).get(0));
    }

    @Test
    public void searchFiltersByNameIgnoringCaseAndClearRestoresAll() throws Exception {
        library();
        SelectVideoActivity picker = openPicker();
        picker.searchIcon.performClick();
        assertEquals(View.VISIBLE, picker.searchInput.getVisibility());
        // "ALP" matches "Alpha.MKV" although the case differs.
        search(picker.searchInput, "ALP");
        assertEquals(Arrays.asList("01:02:05|Alpha.MKV"), rows(list(picker)));
        Intent player = tap(list(picker), 0);
        assertEquals(0, player.getIntExtra("path", -1));
        assertEquals(alpha.getPath(), DeviceDialog.mediaItems.get(0).VideoUri);
        leaveAndReturn();
        // After returning, the search text is still there and the filter is applied again;
        // filtered waits for its worker.
        filtered();
        assertEquals("ALP", picker.searchInput.getText().toString());
        assertEquals(Arrays.asList("01:02:05|Alpha.MKV"), rows(list(picker)));

        search(picker.searchInput, "zzz");
        assertEquals(0, rows(list(picker)).size());
        assertEquals(View.VISIBLE, picker.emptyText.getVisibility());
        // The close icon hides the input. Clearing the text restores all three rows and hides the
        // empty text.
        picker.closeIcon.performClick();
        search(picker.searchInput, "");
        assertEquals(3, rows(list(picker)).size());
        assertEquals(View.GONE, picker.emptyText.getVisibility());
        assertEquals(View.GONE, picker.searchInput.getVisibility());
    }

    @Test
    public void directionAndLayoutChangesDuringASearchKeepTheOtherVideos() throws Exception {
        library();
        SelectVideoActivity picker = openPicker();
        picker.searchIcon.performClick();
        search(picker.searchInput, "ALP");
        // The direction and layout change while only Alpha is shown.
        picker.descendingIcon.performClick();
        picker.gridIcon.performClick();
        filtered();
        assertEquals(Arrays.asList("Alpha.MKV"), names());
        picker.closeIcon.performClick();
        filtered();
        // After the search closes, all three videos return in descending name order. The direction
        // change made during the search therefore applied to the whole list, not just the match.
        assertEquals(Arrays.asList("gamma.webm", "beta.mp4", "Alpha.MKV"), names());
    }

    @Test
    public void upperCaseMp4IsListed() throws Exception {
        // An upper-case ".MP4" extension still counts as a video.
        video(file("DCIM", "CLIP0001.MP4", 10, DAY_2020), 5_000);
        openPicker();
        assertEquals(Arrays.asList("CLIP0001.MP4"), names());
    }

    @Test
    public void folderStripCountsVideosPerFolderAndOpensThatFolder() throws Exception {
        library();
        video(file("Clips/Sub", "nested.mp4", 10, DAY_2020), 5_000);
        // A null folder puts the file directly in the storage root, and the strip names that
        // folder "Internal".
        video(file(null, "at-root.avi", 10, DAY_2020), 5_000);
        SelectVideoActivity picker = openPicker();
        RecyclerView strip = picker.findViewById(R.id.rv_video_folder_list);
        // Clips/Sub is counted as its own "Sub" entry, so Clips holds only gamma.webm.
        assertEquals(Arrays.asList("2|Movies", "1|Clips", "1|Sub", "1|Internal"), rows(strip));

        Intent folder = tap(strip, 1);
        assertEquals(VideoFolderListActivity.class.getName(), folder.getComponent().getClassName());
        assertEquals("Clips", folder.getStringExtra("folderName"));
        assertEquals(gamma.getParent(), folder.getStringExtra("folderPath"));
        VideoFolderListActivity screen = open(VideoFolderListActivity.class, folder);
        assertEquals("Clips", screen.folderNameText.getText().toString());
        assertEquals(Arrays.asList("01:40|gamma.webm"), rows(screen.videoRecyclerView));
    }

    @Test
    public void eachSortEntryOrdersByItsOwnValue() throws Exception {
        library();
        SelectVideoActivity picker = openPicker();
        // Ascending by date: gamma (DAY_2017), beta (DAY_2020), Alpha (DAY_2023). Ascending by
        // duration: beta (65 s), gamma (100 s), Alpha (3,725 s).
        sortBy(picker.sortLayout, R.id.date);
        assertEquals(Arrays.asList("gamma.webm", "beta.mp4", "Alpha.MKV"), names());
        sortBy(picker.sortLayout, R.id.duration);
        assertEquals(Arrays.asList("beta.mp4", "gamma.webm", "Alpha.MKV"), names());
        picker.descendingIcon.performClick();
        // A direction picked earlier carries over to a newly chosen field, so Name sorts
        // descending: gamma, beta, Alpha.
        sortBy(picker.sortLayout, R.id.name);
        assertEquals(Arrays.asList("gamma.webm", "beta.mp4", "Alpha.MKV"), names());
        assertEquals("Name", picker.sortText.getText().toString());
    }

    @Test
    public void nothingPlayableShowsTheEmptyText() throws Exception {
        // Only rows the picker drops: one lasts just one second and the other has no file.
        video(file("Movies", "one-second.mp4", 10, DAY_2020), 1_000);
        video(new File(ROOT, "deleted.mp4"), 5_000);
        SelectVideoActivity picker = openPicker();
        assertEquals(0, rows(list(picker)).size());
        assertEquals(View.VISIBLE, picker.emptyText.getVisibility());
        // Dropped rows do not count toward any folder, so the strip is empty as well.
        assertEquals(0, rows((RecyclerView) picker.findViewById(R.id.rv_video_folder_list)).size());
    }

    /**
     * Video names in the order the picker left DeviceDialog.mediaItems.
     */
    static java.util.List<String> names() {
        java.util.List<String> names = new java.util.ArrayList<>();
        for (model.VideoItem item : DeviceDialog.mediaItems) names.add(item.VideoName);
        return names;
    }
}
