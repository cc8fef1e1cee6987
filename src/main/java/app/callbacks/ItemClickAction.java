/*
 * Runs a deferred click that opens MainActivity to play one media row once onComplete fires. Audio
 * rows send the "Audio" context with title, URI, artist and duration; video rows send "Video" with
 * name, URI and duration. Every branch puts the row position into the "path" extra as an int, and
 * the owner's host activity starts the screen.
 */
package app.callbacks;

import android.content.Intent;

import com.obreno.casttotvpro.Activity.AudioRowClickListener;
import com.obreno.casttotvpro.Activity.MainActivity;
import com.obreno.casttotvpro.Activity.FolderVideoRowClickListener;
import com.obreno.casttotvpro.Activity.VideoRowClickListener;

import java.util.Objects;

import model.AudioItem;
import model.VideoItem;
import ads.ClickCallback;

public final class ItemClickAction implements ClickCallback {
    public final int kind;
    public final Object item;
    public final Object owner;
    public final int position;

    /**
     * Parameter order differs from field order: the second argument is the position and the last
     * is the kind. For example, new ItemClickAction(listener, 3, item, 1) plays video row 3.
     */
    public ItemClickAction(Object obj, int i, Object obj2, int i2) {
        this.kind = i2;
        this.owner = obj;
        this.position = i;
        this.item = obj2;
    }

    @Override
    public final void onComplete(String str) {
        Object obj = this.item;
        Object obj2 = this.owner;
        int i = this.position;
        switch (this.kind) {
            // Kind 0 expects an AudioRowClickListener and AudioItem; a mismatch throws
            // ClassCastException.
            case 0:
                AudioRowClickListener audioListAdapter = (AudioRowClickListener) obj2;
                AudioItem audioItem = (AudioItem) obj;
                // A null owner throws NullPointerException here, before any Intent is built.
                Objects.requireNonNull(audioListAdapter);
                Intent intent = new Intent(audioListAdapter.host.context, MainActivity.class);
                intent.putExtra("path", i);
                intent.putExtra("context", "Audio");
                intent.putExtra("videoName", audioItem.MusicTitle);
                intent.putExtra("videoUri", audioItem.MusicUri);
                intent.putExtra("videoArtist", audioItem.MusicArtist);
                intent.putExtra("videoDuration", audioItem.MusicDuration);
                audioListAdapter.host.activity.startActivity(intent);
                return;
            // Kind 1 expects a VideoRowClickListener; every other kind is treated as a
            // FolderVideoRowClickListener.
            case 1:
                VideoRowClickListener videoListAdapter = (VideoRowClickListener) obj2;
                VideoItem videoItem = (VideoItem) obj;
                Objects.requireNonNull(videoListAdapter);
                Intent intent2 = new Intent(videoListAdapter.host.context, MainActivity.class);
                intent2.putExtra("context", "Video");
                intent2.putExtra("path", i);
                intent2.putExtra("videoName", videoItem.VideoName);
                intent2.putExtra("videoUri", videoItem.VideoUri);
                intent2.putExtra("videoDuration", videoItem.VideoDuration);
                videoListAdapter.host.activity.startActivity(intent2);
                return;
            default:
                // This branch sends the same extras as kind 1; only the owner type, and so the
                // host that launches, differs.
                FolderVideoRowClickListener videoGridAdapter = (FolderVideoRowClickListener) obj2;
                VideoItem videoItem2 = (VideoItem) obj;
                Objects.requireNonNull(videoGridAdapter);
                Intent intent3 = new Intent(videoGridAdapter.host.context, MainActivity.class);
                intent3.putExtra("context", "Video");
                intent3.putExtra("path", i);
                intent3.putExtra("videoName", videoItem2.VideoName);
                intent3.putExtra("videoUri", videoItem2.VideoUri);
                intent3.putExtra("videoDuration", videoItem2.VideoDuration);
                videoGridAdapter.host.activity.startActivity(intent3);
                return;
        }
    }
}
