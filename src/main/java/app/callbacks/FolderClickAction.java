/*
 * Runs a deferred click through ClickCallback.onComplete and opens the screen that lists one
 * folder's contents. Kind 0 treats the owner as an image-folder listener and starts
 * ImageFolderListActivity; every other kind treats it as a video-folder listener and starts
 * VideoFolderListActivity. Both send the folder's path and name as "folderPath" and "folderName"
 * extras and launch through the owner's host activity.
 */
package app.callbacks;

import android.content.Intent;

import com.obreno.casttotvpro.Activity.ImageFolderClickListener;
import com.obreno.casttotvpro.Activity.ImageFolderListActivity;
import com.obreno.casttotvpro.Activity.VideoFolderClickListener;
import com.obreno.casttotvpro.Activity.VideoFolderListActivity;

import java.util.Objects;

import model.FolderItem;
import ads.ClickCallback;

public final class FolderClickAction implements ClickCallback {
    /**
     * Picks the branch in onComplete and must match owner's runtime type, or the cast there throws
     * ClassCastException.
     */
    public final int kind;
    public final Object owner;
    public final FolderItem folder;

    public FolderClickAction(Object obj, FolderItem folderItem, int i) {
        this.kind = i;
        this.owner = obj;
        this.folder = folderItem;
    }

    @Override
    public final void onComplete(String str) {
        FolderItem folderItem = this.folder;
        switch (this.kind) {
            case 0:
                ImageFolderClickListener imageFolderAdapter = (ImageFolderClickListener) this.owner;
                Objects.requireNonNull(imageFolderAdapter);
                Intent intent = new Intent(imageFolderAdapter.host.context, ImageFolderListActivity.class);
                intent.putExtra("folderPath", folderItem.FolderPath);
                intent.putExtra("folderName", folderItem.FolderName);
                imageFolderAdapter.host.activity.startActivity(intent);
                return;
            default:
                VideoFolderClickListener videoFolderAdapter = (VideoFolderClickListener) this.owner;
                Objects.requireNonNull(videoFolderAdapter);
                Intent intent2 = new Intent(videoFolderAdapter.host.context, VideoFolderListActivity.class);
                intent2.putExtra("folderPath", folderItem.FolderPath);
                intent2.putExtra("folderName", folderItem.FolderName);
                videoFolderAdapter.host.activity.startActivity(intent2);
                return;
        }
    }
}
