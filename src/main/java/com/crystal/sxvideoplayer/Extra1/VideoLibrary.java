/*
 * Static state held for the whole process and shared by every screen. Nothing here resets it, so
 * callers and tests replace albums themselves.
 */
package com.crystal.sxvideoplayer.Extra1;

import java.util.ArrayList;

import model.AlbumItem;

/** The albums of the last scan, shared by the screens. */
public final class VideoLibrary {
    public static ArrayList<AlbumItem> albums = new ArrayList<>();
    public static boolean openedFromSearch;
    /** While set, the player does not move to another video of its list. */
    public static boolean navigationDisabled;

    private VideoLibrary() {
    }
}
