/*
 * Wraps a SharedPreferences file named after the app_name string. Each getInstance call stores the
 * context and that name in static fields and creates the stateless singleton on first use. getPref
 * and putPref read those fields, so getInstance must run first. getPref returns "" for a missing
 * key or when no context is stored yet, and putPref writes synchronously with commit.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.crystal.sxvideoplayer.R;

public final class AppPrefs {
    private static AppPrefs instance;
    private static Context appContext;
    public static String prefsName;

    public static AppPrefs getInstance(final Context context) {
        AppPrefs.appContext = context;
        AppPrefs.prefsName = context.getString(R.string.app_name);
        if (AppPrefs.instance == null) {
            AppPrefs.instance = new AppPrefs();
        }
        return AppPrefs.instance;
    }

    public static String getPref(final String key) {
        if (AppPrefs.appContext != null) {
            return AppPrefs.appContext.getSharedPreferences(AppPrefs.prefsName, Context.MODE_PRIVATE).getString(key, "");
        }
        return "";
    }

    public static void putPref(final String key, final String value) {
        final SharedPreferences.Editor edit = AppPrefs.appContext.getSharedPreferences(AppPrefs.prefsName, Context.MODE_PRIVATE).edit();
        edit.putString(key, value);
        edit.commit();
    }
}
