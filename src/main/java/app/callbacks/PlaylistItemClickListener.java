/*
 * Plays a chosen playlist entry when its row is tapped. The row's index is stored one lower in
 * CastState.position, MainActivity.playNext() advances onto it, and the bottom sheet holding the
 * list is closed if it is open. Both action codes run the same steps.
 */
package app.callbacks;

import android.app.Dialog;
import android.view.View;

import androidx.appcompat.app.AppCompatDialog;

import com.obreno.casttotvpro.Activity.MainActivity;

import cast.CastState;

public final class PlaylistItemClickListener implements View.OnClickListener {
    public final int action;
    public final MainActivity activity;
    /**
     * Index of the tapped row, fixed when the listener is bound.
     */
    public final int position;

    public PlaylistItemClickListener(int position, MainActivity mainActivity, int action) {
        this.action = action;
        this.activity = mainActivity;
        this.position = position;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                int index = this.position;
                MainActivity mainActivity = this.activity;
                // playNext() moves to the following item, so start one before the chosen one
                CastState.position = index - 1;
                // Tapping row 3 sets the index to 2, and playNext() then plays row 3. Row 0 gives
                // -1, the same value the wrap-around paths use to restart at the first item.
                mainActivity.playNext();
                // The sheet is closed only if it is showing; playback has already started either
                // way.
                Dialog dialog = mainActivity.bottomSheetDialog;
                if (dialog != null && dialog.isShowing()) {
                    AppCompatDialog dialog2 = mainActivity.bottomSheetDialog;
                    if (dialog2 != null) {
                        dialog2.dismiss();
                    }
                    return;
                }
                return;
            default:
                int selectedIndex = this.position;
                MainActivity mainActivity2 = this.activity;
                CastState.position = selectedIndex - 1;
                mainActivity2.playNext();
                Dialog dialog3 = mainActivity2.bottomSheetDialog;
                if (dialog3 != null && dialog3.isShowing()) {
                    AppCompatDialog dialog4 = mainActivity2.bottomSheetDialog;
                    if (dialog4 != null) {
                        dialog4.dismiss();
                    }
                    return;
                }
                return;
        }
    }
}
