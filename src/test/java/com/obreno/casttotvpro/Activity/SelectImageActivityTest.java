/*
 * Checks the image picker. By default it lists images newest first, ordered by file modified time.
 * Its direction toggle survives leaving and returning, and its folder strip counts images per
 * folder and opens ImageFolderListActivity for one folder. An empty library shows a text. shown()
 * reads DeviceDialog.imageList directly, so order checks do not depend on the grid layout; rows()
 * is used only to count laid-out cells.
 */
package com.obreno.casttotvpro.Activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obreno.casttotvpro.R;

import org.junit.Test;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.ads.DeviceDialog;
import model.ImageItem;
import model.VideoItem;

public class SelectImageActivityTest extends PickerRig {
    /**
     * Kept to compare paths with the folder and player intents.
     */
    File newest, oldest;

    void library() throws Exception {
        // The modified times only fix the order: new.jpg is the latest, mid.png is in the middle
        // and old.jpg is the earliest.
        image(newest = file("DCIM", "new.jpg", 100, 1_700_000_000_000L));
        image(oldest = file("DCIM", "old.jpg", 100, 1_500_000_000_000L));
        image(file("Pics", "mid.png", 100, 1_600_000_000_000L));
        // A row for a file that was never written, which the picker must drop.
        image(new File(ROOT, "deleted.png"));
    }

    /**
     * Names in the order the picker left them in DeviceDialog.imageList, which both image screens
     * fill.
     */
    static List<String> shown() {
        List<String> names = new ArrayList<>();
        for (ImageItem item : DeviceDialog.imageList) names.add(item.ImageName);
        return names;
    }

    @Test
    public void listsImagesNewestFirstAndTapOpensPlayer() throws Exception {
        library();
        SelectImageActivity picker = open(SelectImageActivity.class, null);
        assertEquals(Arrays.asList("new.jpg", "mid.png", "old.jpg"), shown());
        // Three cells, because the deleted row is dropped.
        assertEquals(3, rows(picker.imageList).size());
        assertEquals(View.VISIBLE, picker.descendingIcon.getVisibility());
        assertEquals(View.GONE, picker.emptyText.getVisibility());

        // In newest-first order, row 2 is old.jpg, and the path extra is that position.
        Intent player = tap(picker.imageList, 2);
        assertEquals(MainActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("Image", player.getStringExtra("context"));
        assertEquals(2, player.getIntExtra("path", -1));
        assertEquals(oldest.getPath(), player.getStringExtra("videoUri"));
        assertEquals("old.jpg", player.getStringExtra("videoName"));
    }

    @Test
    public void directionIsKeptOnReturnAndTheVideoListIsLeftAlone() throws Exception {
        library();
        // Video items set up before the image screens run, so the final check proves neither image
        // screen replaces the video list.
        VideoItem first = new VideoItem(), second = new VideoItem();
        DeviceDialog.mediaItems.addAll(Arrays.asList(first, second));
        SelectImageActivity picker = open(SelectImageActivity.class, null);
        // Tapping the descending icon switches to oldest first and swaps which icon is shown.
        picker.descendingIcon.performClick();
        assertEquals(Arrays.asList("old.jpg", "mid.png", "new.jpg"), shown());
        leaveAndReturn();
        assertEquals(Arrays.asList("old.jpg", "mid.png", "new.jpg"), shown());
        assertEquals(View.VISIBLE, picker.ascendingIcon.getVisibility());
        assertEquals(View.GONE, picker.descendingIcon.getVisibility());

        picker.ascendingIcon.performClick();
        leaveAndReturn();
        assertEquals(Arrays.asList("new.jpg", "mid.png", "old.jpg"), shown());
        assertEquals(View.VISIBLE, picker.descendingIcon.getVisibility());
        // Opens the folder screen with the intent from tapping the strip's first entry, so
        // ImageFolderListActivity also runs before the video-list check.
        open(ImageFolderListActivity.class, tap((RecyclerView) picker.findViewById(R.id.rv_video_folder_list), 0));
        assertEquals(Arrays.asList(first, second), DeviceDialog.mediaItems);
    }

    @Test
    public void folderStripCountsImagesAndOpensThatFolder() throws Exception {
        library();
        // A nested folder counts as its own "Sub" entry, not toward DCIM, so DCIM stays at 2
        // (new.jpg and old.jpg).
        image(file("DCIM/Sub", "nested.jpg", 100, 1_550_000_000_000L));
        SelectImageActivity picker = open(SelectImageActivity.class, null);
        RecyclerView strip = picker.findViewById(R.id.rv_video_folder_list);
        // Each strip row reads count, then folder name.
        assertEquals(Arrays.asList("2|DCIM", "1|Pics", "1|Sub"), rows(strip));

        Intent folder = tap(strip, 0);
        assertEquals(ImageFolderListActivity.class.getName(), folder.getComponent().getClassName());
        assertEquals("DCIM", folder.getStringExtra("folderName"));
        assertEquals(newest.getParent(), folder.getStringExtra("folderPath"));
        ImageFolderListActivity screen = open(ImageFolderListActivity.class, folder);
        assertEquals("DCIM", screen.folder_name.getText().toString());
        // The folder screen replaces imageList with only DCIM's images, still newest first;
        // mid.png in Pics is left out.
        assertEquals(Arrays.asList("new.jpg", "old.jpg"), shown());
        assertEquals(2, rows(screen.list).size());
    }

    @Test
    public void noImagesShowTheEmptyText() throws Exception {
        image(new File(ROOT, "deleted.png"));
        SelectImageActivity picker = open(SelectImageActivity.class, null);
        assertEquals(0, rows(picker.imageList).size());
        assertEquals(View.VISIBLE, picker.emptyText.getVisibility());
    }
}
