/*
 * Selects an image when its thumbnail is tapped. The activity's ViewPager jumps to the same
 * position, the tapped holder's border is shown, and the adapter is told to rebind its items.
 */
package app.callbacks;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.obreno.casttotvpro.Activity.MainActivity;

import kotlin.jvm.internal.Intrinsics;

public final class ThumbnailClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final int position;
    public final MainActivity.ImageAdapter.ImageViewHolder holder;
    public final MainActivity.ImageAdapter adapter;

    public ThumbnailClickListener(MainActivity mainActivity, int position, MainActivity.ImageAdapter.ImageViewHolder imageViewHolder, MainActivity.ImageAdapter imageAdapter) {
        this.activity = mainActivity;
        this.position = position;
        this.holder = imageViewHolder;
        this.adapter = imageAdapter;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        MainActivity mainActivity = this.activity;
        int index = this.position;
        MainActivity.ImageAdapter.ImageViewHolder imageViewHolder = this.holder;
        MainActivity.ImageAdapter imageAdapter = this.adapter;
        // Both captured objects must be non-null, or these checks throw before any view changes.
        Intrinsics.checkNotNullParameter(imageViewHolder, "$holder");
        Intrinsics.checkNotNullParameter(imageAdapter, "this$1");
        ViewPager viewPager = mainActivity.viewPager;
        // Without a ViewPager, the border is still shown and the list is still refreshed.
        if (viewPager != null) {
            viewPager.setCurrentItem(index);
        }
        imageViewHolder.borderLayout.setVisibility(View.VISIBLE);
        // notifyDataSetChanged asks the adapter to rebind every visible holder.
        imageAdapter.notifyDataSetChanged();
    }
}
