/*
 * Checks the per-folder lists reached from the video and image pickers. Each test seeds files into
 * named folders with a size, modified time and (for video) a duration, opens the picker, taps its
 * first folder row and reads back the folder screen. rows() gives one string per row: duration and
 * name in list mode, and name, size and date in grid mode. The sort chosen in the picker carries
 * into the folder screen. From there, the folder's own sort, direction, layout and search controls
 * reorder, reformat or filter that list, and each tap opens MainActivity with extras for the
 * tapped row.
 */
package com.obreno.casttotvpro.Activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obreno.casttotvpro.R;

import org.junit.Test;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

public class FolderScreensTest extends PickerRig {

    @Test
    public void videoFolderKeepsSortAndHasItsOwnSortSearchToggleAndTaps() throws Exception {
        File beta;
        // beta is kept so its path can be matched against the player intent. 65_000 ms is shown as
        // "01:05".
        video(beta = file("Movies", "beta.mp4", 5242880, 1599998400000L), 65_000);
        // 3_725_000 ms is 1 h 2 min 5 s, shown as "01:02:05"; hours appear only when nonzero.
        video(file("Movies", "Alpha.MKV", 1572864, 1699963200000L), 3_725_000);
        video(file("Movies", "delta.ts", 2097152, 1500033600000L), 30_000);
        // gamma sits in another folder, so it never appears in the Movies list, and searching for
        // it later finds nothing.
        video(file("Clips", "gamma.webm", 100, 1500033600000L), 2_000);
        SelectVideoActivity picker = open(SelectVideoActivity.class, null);
        sortBy(picker.sortLayout, R.id.size);
        VideoFolderListActivity folder = open(VideoFolderListActivity.class, tap((RecyclerView) picker.findViewById(R.id.rv_video_folder_list), 0));
        RecyclerView list = folder.videoRecyclerView;
        assertEquals("Size", folder.sortText.getText().toString());
        // Size ascending: Alpha 1572864 < delta 2097152 < beta 5242880 bytes.
        assertEquals(Arrays.asList("01:02:05|Alpha.MKV", "00:30|delta.ts", "01:05|beta.mp4"), rows(list));

        sortBy(folder.sortLayout, R.id.duration);
        folder.descendingIcon.performClick();
        // Duration descending: 3_725_000 > 65_000 > 30_000 ms. The descending click then leaves
        // the ascending icon as the visible toggle.
        assertEquals(Arrays.asList("01:02:05|Alpha.MKV", "01:05|beta.mp4", "00:30|delta.ts"), rows(list));
        assertEquals(View.VISIBLE, folder.ascendingIcon.getVisibility());
        // Row 1 is beta in this order, and its index goes out as the "path" extra along with its
        // duration in ms.
        Intent player = tap(list, 1);
        assertEquals("Video", player.getStringExtra("context"));
        assertEquals(1, player.getIntExtra("path", -1));
        assertEquals(beta.getPath(), player.getStringExtra("videoUri"));
        assertEquals(65_000L, player.getLongExtra("videoDuration", 0));

        folder.gridIcon.performClick();
        // In grid rows, 5242880 bytes (5 × 1048576) is shown as "5.00 Mb".
        assertEquals("beta.mp4|5.00 Mb|13/09/2020", rows(list).get(1));
        folder.searchIcon.performClick();
        // Search ignores case: "BET" matches beta.mp4.
        search(folder.searchInput, "BET");
        assertEquals(Arrays.asList("beta.mp4|5.00 Mb|13/09/2020"), rows(list));
        player = tap(list, 0);
        assertEquals(MainActivity.class.getName(), player.getComponent().getClassName());
        // The index sent is the row's position in the filtered list, 0, not its place in the full
        // list.
        assertEquals(0, player.getIntExtra("path", -1));
        assertEquals("beta.mp4", player.getStringExtra("videoName"));
        search(folder.searchInput, "gamma");
        assertEquals(Collections.emptyList(), rows(list));
        assertEquals(View.VISIBLE, folder.emptyText.getVisibility());
        folder.closeSearchIcon.performClick();
        // Closing the search and clearing the text restores all three Movies videos.
        search(folder.searchInput, "");
        assertEquals(3, rows(list).size());
    }

    @Test
    public void videoFolderSortDuringASearchKeepsTheOtherVideos() throws Exception {
        video(file("Movies", "beta.mp4", 5242880, 1599998400000L), 65_000);
        video(file("Movies", "Alpha.MKV", 1572864, 1699963200000L), 3_725_000);
        video(file("Movies", "delta.ts", 2097152, 1500033600000L), 30_000);
        SelectVideoActivity picker = open(SelectVideoActivity.class, null);
        VideoFolderListActivity folder = open(VideoFolderListActivity.class, tap((RecyclerView) picker.findViewById(R.id.rv_video_folder_list), 0));
        folder.searchIcon.performClick();
        search(folder.searchInput, "BET");
        sortBy(folder.sortLayout, R.id.size);
        folder.descendingIcon.performClick();
        folder.closeSearchIcon.performClick();
        filtered();
        // The size sort and descending direction picked during the search apply to the full list
        // once it returns: beta 5242880, delta 2097152, Alpha 1572864.
        assertEquals(Arrays.asList("01:05|beta.mp4", "00:30|delta.ts", "01:02:05|Alpha.MKV"), rows(folder.videoRecyclerView));
    }

    @Test
    public void imageFolderFollowsTheDirectionAndOpensTappedImage() throws Exception {
        File newest;
        image(newest = file("DCIM", "new.jpg", 100, 1_700_000_000_000L));
        image(file("DCIM", "old.jpg", 100, 1_500_000_000_000L));
        // mid.png is in another folder, so the DCIM list has only two images.
        image(file("Pics", "mid.png", 100, 1_600_000_000_000L));
        SelectImageActivity picker = open(SelectImageActivity.class, null);
        picker.descendingIcon.performClick();
        ImageFolderListActivity folder = open(ImageFolderListActivity.class, tap((RecyclerView) picker.findViewById(R.id.rv_video_folder_list), 0));
        // After the picker's descending click, the folder lists old.jpg (1_500_000_000_000) before
        // new.jpg (1_700_000_000_000) and shows iv_ascending.
        assertEquals(Arrays.asList("old.jpg", "new.jpg"), SelectImageActivityTest.shown());
        assertEquals(View.VISIBLE, folder.iv_ascending.getVisibility());

        folder.iv_ascending.performClick();
        // Tapping iv_ascending reverses the order and swaps in iv_descending as the visible icon.
        assertEquals(Arrays.asList("new.jpg", "old.jpg"), SelectImageActivityTest.shown());
        assertEquals(View.VISIBLE, folder.iv_descending.getVisibility());
        Intent player = tap(folder.list, 0);
        assertEquals(MainActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("Image", player.getStringExtra("context"));
        assertEquals(0, player.getIntExtra("path", -1));
        // Row 0 is now new.jpg, whose path is sent as the image to open.
        assertEquals(newest.getPath(), player.getStringExtra("videoUri"));
    }
}
