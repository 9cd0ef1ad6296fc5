/*
 * Sends the user to the system screen where this app can be allowed to modify system settings,
 * which the brightness gesture checks for on Android 6.0 and later.
 */
package com.crystal.sxvideoplayer.Ui.Activityes1;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

final class WriteSettingsDialogListener implements DialogInterface.OnClickListener {
    final Activity activity;

    WriteSettingsDialogListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The package URI points the settings screen at this app's own entry.
        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + activity.getPackageName()));
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        activity.startActivity(intent);

    }
}
