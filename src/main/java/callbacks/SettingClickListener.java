/*
 * Dialog button handler that leaves the app for a system settings screen; it makes no call on the
 * dialog itself.
 */
package callbacks;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.obreno.casttotvpro.Activity.SelectOptionActivity;

/**
 * "Setting" button of the storage-permission alert: opens this app's system settings page, where
 * the permission can be granted.
 */
public class SettingClickListener implements DialogInterface.OnClickListener {
    public final SelectOptionActivity activity;

    public SettingClickListener(SelectOptionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package URI built from the activity's own package name opens the details page of
        // this app rather than the list of all apps.
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
