/*
 * Orders video items alphabetically by name, ignoring case, so "clip" and "CLIP" compare equal.
 */
package app.callbacks;

import java.util.Comparator;

import model.VideoItem;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class VideoNameComparator implements Comparator<VideoItem> {
    @Override // java.util.Comparator
    public int compare(VideoItem videoItem, VideoItem videoItem2) {
        Integer num;
        String name;
        VideoItem videoItem3 = videoItem;
        VideoItem videoItem4 = videoItem2;
        // A null first item or name leaves num null, and a null second name fails on the next
        // check. Either way a null throws NullPointerException rather than being ordered.
        if (videoItem == null || (name = videoItem3.VideoName) == null) {
            num = null;
        } else {
            String str = videoItem4 == null ? null : videoItem4.VideoName;
            Intrinsics.checkNotNull(str);
            // case-insensitive comparison
            num = Integer.valueOf(StringsKt.compareTo(name, str, true));
        }
        Intrinsics.checkNotNull(num);
        return num.intValue();
    }
}
