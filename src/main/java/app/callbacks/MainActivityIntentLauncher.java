/*
 * Opens MainActivity for a media item once a callback completes, copying the item's name, URI and
 * list position into the Intent extras. The constructor stores the source listener, the position,
 * the item and a kind number. onComplete, whose String argument is unused, casts source and item
 * according to kind. Kinds 0 and 1 expect an ImageItem and send the context extra "Image". Kind 2
 * and every other value expect a VideoItem, send "Video" and add the duration.
 */
package app.callbacks;

import android.content.Intent;

import com.obreno.casttotvpro.Activity.MainActivity;
import com.obreno.casttotvpro.Activity.FolderImageClickListener;
import com.obreno.casttotvpro.Activity.ImageClickListener;
import com.obreno.casttotvpro.Activity.VideoGridClickListener;
import com.obreno.casttotvpro.Activity.FolderVideoGridClickListener;

import ads.ClickCallback;

import model.ImageItem;
import model.VideoItem;

import java.util.Objects;

public final class MainActivityIntentLauncher implements ClickCallback {

    /**
     * 0 and 1 select the image listeners; 2 and any other value select the video ones. source and
     * item must match the chosen kind, or the casts throw ClassCastException.
     */
    public final int kind;
    public final Object source;
    /**
     * Sent unchanged under the extra key "path", so the receiver gets this int index, not a file
     * path.
     */
    public final int position;
    public final Object item;

    public MainActivityIntentLauncher(Object source, int position, Object item, int kind) {
        this.kind = kind;
        this.source = source;
        this.position = position;
        this.item = item;
    }

    @Override
    public final void onComplete(String action) {
        switch (kind) {
            case 0: {
                FolderImageClickListener adapter = (FolderImageClickListener) source;
                int index = position;
                ImageItem item = (ImageItem) this.item;
                Objects.requireNonNull(adapter);
                // The Intent is built from the view holder's context but started through its
                // activity, so both must be set on the holder.
                Intent intent = new Intent(adapter.viewHolder.context, MainActivity.class);
                intent.putExtra("context", "Image");
                intent.putExtra("path", index);
                // Image items reuse the keys videoName and videoUri, so the same two keys carry
                // image and video data and only the context extra tells them apart.
                intent.putExtra("videoName", item.ImageName);
                intent.putExtra("videoUri", item.ImageUri);
                adapter.viewHolder.activity.startActivity(intent);
                break;
            }
            case 1: {
                ImageClickListener adapter = (ImageClickListener) source;
                int index = position;
                ImageItem item = (ImageItem) this.item;
                Objects.requireNonNull(adapter);
                Intent intent = new Intent(adapter.viewHolder.context, MainActivity.class);
                intent.putExtra("context", "Image");
                intent.putExtra("path", index);
                intent.putExtra("videoName", item.ImageName);
                intent.putExtra("videoUri", item.ImageUri);
                adapter.viewHolder.activity.startActivity(intent);
                break;
            }
            case 2: {
                VideoGridClickListener adapter = (VideoGridClickListener) source;
                int index = position;
                VideoItem item = (VideoItem) this.item;
                Objects.requireNonNull(adapter);
                Intent intent = new Intent(adapter.viewHolder.context, MainActivity.class);
                intent.putExtra("context", "Video");
                intent.putExtra("path", index);
                intent.putExtra("videoName", item.VideoName);
                intent.putExtra("videoUri", item.VideoUri);
                // Only video launches carry videoDuration; image launches leave it absent.
                intent.putExtra("videoDuration", item.VideoDuration);
                adapter.viewHolder.activity.startActivity(intent);
                break;
            }
            default: {
                FolderVideoGridClickListener adapter = (FolderVideoGridClickListener) source;
                int index = position;
                VideoItem item = (VideoItem) this.item;
                Objects.requireNonNull(adapter);
                Intent intent = new Intent(adapter.viewHolder.context, MainActivity.class);
                intent.putExtra("context", "Video");
                intent.putExtra("path", index);
                intent.putExtra("videoName", item.VideoName);
                intent.putExtra("videoUri", item.VideoUri);
                intent.putExtra("videoDuration", item.VideoDuration);
                adapter.viewHolder.activity.startActivity(intent);
                break;
            }
        }
    }
}
