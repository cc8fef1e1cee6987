/*
 * Checks the audio picker: which MediaStore audio rows it lists and in what order, how a row shows
 * name, artist and duration, which album-art URI it asks Glide for, how search filters, and the
 * extras passed to the player screen on tap. library inserts four rows, but only two reach the
 * list; the onlyWav test shows that the .wav row and the row whose file is gone are both dropped.
 */
package com.obreno.casttotvpro.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.obreno.casttotvpro.R;

import org.junit.Test;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;

public class SelectAudioActivityTest extends PickerRig {
    /**
     * Kept so the tap test can compare its path with the videoUri extra.
     */
    File song;

    void library() throws Exception {
        // Durations are in ms: 65,000 is shown as "01:05" and 3,725,000 (1 h 2 min 5 s) as
        // "01:02:05". Album id 7 feeds the album-art URI checked below.
        audio(song = file("Music", "b song.mp3", 100, 0), "Bob", 65_000, 7);
        audio(file("Music", "A tune.ogg", 100, 0), "Ann", 3_725_000, 8);
        audio(file("Music", "voice.wav", 100, 0), "Val", 5_000, 9);
        // A row whose file was never written.
        audio(new File(ROOT, "deleted.mp3"), "Del", 5_000, 9);
    }

    static RecyclerView list(SelectAudioActivity picker) {
        return picker.findViewById(R.id.rv_video_list);
    }

    @Test
    public void listsAudioByFileNameWithAlbumArtAndTapOpensPlayer() throws Exception {
        library();
        SelectAudioActivity picker = open(SelectAudioActivity.class, null);
        // Rows read name, artist, duration. "A tune.ogg" comes before "b song.mp3" when ordered by
        // file name.
        assertEquals(Arrays.asList("A tune.ogg|Ann|01:02:05", "b song.mp3|Bob|01:05"), rows(list(picker)));

        ImageView art = list(picker).getChildAt(1).findViewById(R.id.iv_music_preview);
        // Until Glide's load finishes, the preview holds the placeholder drawable.
        assertEquals(R.drawable.thumbnail_short, shadowOf(art.getDrawable()).getCreatedFromResId());
        // Glide keeps its target on the view tag. The target's "full" request holds the model,
        // which is the album-art URI built from album id 7.
        Object request = field(art.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag), "full");
        assertEquals("content://media/external/audio/albumart/7", field(request, "model"));

        // Row 1 is "b song.mp3". The path extra is the row's position in the shown list.
        Intent player = tap(list(picker), 1);
        assertEquals(MainActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("Audio", player.getStringExtra("context"));
        assertEquals(1, player.getIntExtra("path", -1));
        assertEquals(song.getPath(), player.getStringExtra("videoUri"));
        assertEquals("b song.mp3", player.getStringExtra("videoName"));
        assertEquals("Bob", player.getStringExtra("videoArtist"));
        assertEquals(65_000L, player.getLongExtra("videoDuration", 0));
    }

    @Test
    public void searchFiltersByNameAndClearRestoresAll() throws Exception {
        library();
        SelectAudioActivity picker = open(SelectAudioActivity.class, null);
        picker.searchButton.performClick();
        // Upper-case "SONG" still matches "b song.mp3", so the search ignores case. The tap that
        // follows gets path 0 because the position counts within the filtered list.
        search(picker.searchField, "SONG");
        assertEquals(Arrays.asList("b song.mp3|Bob|01:05"), rows(list(picker)));
        assertEquals(0, tap(list(picker), 0).getIntExtra("path", -1));

        search(picker.searchField, "rock");
        assertEquals(Collections.emptyList(), rows(list(picker)));
        assertEquals(View.VISIBLE, picker.emptyView.getVisibility());
        // Closing the search and clearing its text brings both rows back and hides the empty text.
        picker.closeButton.performClick();
        search(picker.searchField, "");
        assertEquals(2, rows(list(picker)).size());
        assertEquals(View.GONE, picker.emptyView.getVisibility());
    }

    @Test
    public void onlyWavAndMissingFilesShowTheEmptyText() throws Exception {
        audio(file("Music", "voice.wav", 100, 0), "Val", 5_000, 9);
        audio(new File(ROOT, "deleted.mp3"), "Del", 5_000, 9);
        SelectAudioActivity picker = open(SelectAudioActivity.class, null);
        assertEquals(0, rows(list(picker)).size());
        assertEquals(View.VISIBLE, picker.emptyView.getVisibility());
    }

    /** Glide keeps its request's model privately; the album-art URI is read from it. */
    static Object field(Object owner, String name) throws ReflectiveOperationException {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
