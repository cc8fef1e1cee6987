package app.callbacks;

import java.util.Comparator;

import t5.AudioItem;
import y.c_2;
import y6.h_2;

/**
 * Orders audio items alphabetically by MusicTitle.
 */
public final class MusicTitleComparator implements Comparator<AudioItem> {
    @Override // java.util.Comparator
    public int compare(AudioItem audioItem, AudioItem audioItem2) {
        Integer num;
        String title;
        AudioItem audioItem3 = audioItem;
        AudioItem audioItem4 = audioItem2;
        // A null first item or title leaves num null, so the unboxing below throws; the second
        // title is read only otherwise.
        if (audioItem == null || (title = audioItem3.MusicTitle) == null) {
            num = null;
        } else {
            String str = audioItem4 == null ? null : audioItem4.MusicTitle;
            c_2.z(str);
            // case-insensitive comparison
            num = Integer.valueOf(h_2.M0(title, str, true));
        }
        c_2.z(num);
        return num.intValue();
    }
}
