package app.callbacks;

import java.util.Comparator;

import t5.VideoItem;
import y.c_2;
import y6.h_2;

/**
 * Orders videos alphabetically by VideoName.
 */
public final class VideoNameComparator implements Comparator<VideoItem> {
    @Override // java.util.Comparator
    public int compare(VideoItem videoItem, VideoItem videoItem2) {
        Integer num;
        String name;
        VideoItem videoItem3 = videoItem;
        VideoItem videoItem4 = videoItem2;
        // A null first item or name leaves num null, so the unboxing below throws; the second name
        // is read only otherwise.
        if (videoItem == null || (name = videoItem3.VideoName) == null) {
            num = null;
        } else {
            String str = videoItem4 == null ? null : videoItem4.VideoName;
            c_2.z(str);
            // case-insensitive comparison
            num = Integer.valueOf(h_2.M0(name, str, true));
        }
        c_2.z(num);
        return num.intValue();
    }
}
