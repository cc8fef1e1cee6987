/*
 * Dialog button handler that cancels its dialog for any button index; the activity passed to the
 * constructor is not kept.
 */
package app.callbacks;

import android.content.DialogInterface;

import com.obreno.casttotvpro.Activity.SelectOptionActivity;

public class DialogCancelListener implements DialogInterface.OnClickListener {
    public DialogCancelListener(SelectOptionActivity selectOptionActivity) {
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}
