/*
 * Wraps a context to answer three questions: whether writing to external storage is granted, the
 * sort flag, and the auto-rotate setting. The last two are read from the ConnectPreferences file
 * that PreferenceHelper also uses.
 */
package com.crystal.sxvideoplayer.Extra1;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/** Reads the app's settings and grants. */
public final class AppSettings {
    private final Context context;

    public AppSettings(Context context) {
        this.context = context;
    }

    public boolean isPermissionGranted() {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    public Boolean getSortLabel() {
        // False when the key was never written.
        return context.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE).getBoolean("sort_label", false);
    }

    /** Sensor rotation is on while "AUTO_ROTATED1" is "0", as the player reads it. */
    public boolean isAutoRotate() {
        return PreferenceHelper.getString(context, "AUTO_ROTATED1").equals("0");
    }
}
