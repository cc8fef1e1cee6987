/*
 * Orders video items by VideoDuration in ascending order through Long.compare, so smaller values
 * sort first.
 */
package app.callbacks;

import java.util.Comparator;

import model.VideoItem;
import kotlin.jvm.internal.Intrinsics;

public final class VideoDurationComparator implements Comparator<VideoItem> {
    @Override // java.util.Comparator
    public int compare(VideoItem videoItem, VideoItem videoItem2) {
        VideoItem videoItem3 = videoItem;
        VideoItem videoItem4 = videoItem2;
        // A null item or null VideoDuration on either side throws NullPointerException at
        // checkNotNull; nulls are never ordered.
        Long first = videoItem3 == null ? null : videoItem3.VideoDuration;
        Intrinsics.checkNotNull(first);
        long longValue = first.longValue();
        Long l = videoItem4 == null ? null : videoItem4.VideoDuration;
        Intrinsics.checkNotNull(l);
        return Long.compare(longValue, l.longValue());
    }
}
