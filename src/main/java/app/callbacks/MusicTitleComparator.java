/*
 * Orders audio items alphabetically by title, ignoring case, so "abc" and "ABC" compare equal.
 */
package app.callbacks;

import java.util.Comparator;

import model.AudioItem;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class MusicTitleComparator implements Comparator<AudioItem> {
    @Override // java.util.Comparator
    public int compare(AudioItem audioItem, AudioItem audioItem2) {
        Integer num;
        String title;
        AudioItem audioItem3 = audioItem;
        AudioItem audioItem4 = audioItem2;
        // A null first item or title leaves num null, and a null second title fails on the next
        // check. Either way a null throws NullPointerException rather than being ordered.
        if (audioItem == null || (title = audioItem3.MusicTitle) == null) {
            num = null;
        } else {
            String str = audioItem4 == null ? null : audioItem4.MusicTitle;
            Intrinsics.checkNotNull(str);
            // case-insensitive comparison
            num = Integer.valueOf(StringsKt.compareTo(title, str, true));
        }
        Intrinsics.checkNotNull(num);
        return num.intValue();
    }
}
