/*
 * Reads and writes the app's scalar settings in one private preferences file, and the scan's lists
 * and albums in the default preferences. Every setter writes with commit, which blocks until the
 * value is saved, so a call returns only after the write. The many named setters are plain writes
 * of their key into that one file, so all their keys share a single namespace.
 */
package com.crystal.sxvideoplayer.Extra1;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Ints and strings of the app live in the file "ConnectPreferences"; the scan's extension and path
 * lists and its albums live in the default preferences.
 */
public final class PreferenceHelper {
    private static final String FILE = "ConnectPreferences";

    private PreferenceHelper() {
    }

    /**
     * Opened on each call. The framework returns the same instance for the same file name, so a
     * write made through one call is seen by the next.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /** "" when unset. */
    public static String getString(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static void setString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).commit();
    }

    public static void putConnectPreference(Context context, String key, String value) {
        setString(context, key, value);
    }

    /** Marks a storage path as chosen ("0") or not. */
    public static void setPathState(Context context, String path, String state) {
        // The path itself is the key, in the same file as every other string setting here.
        setString(context, path, state);
    }

    /** The title last played in the given bucket. */
    public static String getLastPlayed(Context context, String bucket) {
        // The bucket string is the key, so the result is "" for a bucket with no saved title.
        return getString(context, bucket);
    }

    /** 0 when unset. */
    public static int getInt(Context context, String key) {
        return prefs(context).getInt(key, 0);
    }

    public static void setInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).commit();
    }

    /**
     * This and the setters below are aliases of setInt and add nothing to it.
     */
    public static void setThumbnail(Context context, String key, int value) {
        setInt(context, key, value);
    }

    public static void setLength(Context context, String key, int value) {
        setInt(context, key, value);
    }

    public static void setFileExtension(Context context, String key, int value) {
        setInt(context, key, value);
    }

    public static void setResolution(Context context, String key, int value) {
        setInt(context, key, value);
    }

    public static void setLocation(Context context, String key, int value) {
        setInt(context, key, value);
    }

    public static int getLocation(Context context, String key) {
        return getInt(context, key);
    }

    public static void setSize(Context context, String key, int value) {
        setInt(context, key, value);
    }

    /** The JSON list of video extensions MediaScanService saved, "" before its first run. */
    public static String getExtensions(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("PREF_EXTENTION1", "");
    }

    /** The JSON list of storage paths MediaScanService saved, "" before its first run. */
    public static String getPaths(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("PREF_PATHS1", "");
    }

    /**
     * Replaces the whole album list saved before.
     */
    public static void saveAlbums(Context context, String albumsJson) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("ALL_ALBUM1", albumsJson).commit();
    }
}
