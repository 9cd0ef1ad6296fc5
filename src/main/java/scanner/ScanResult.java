/*
 * Carries one scan's output from MediaLoader to the screen in three views of the same videos:
 * folder names in first-seen order, videos by folder path, and the flat list.
 */
package scanner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import model.VideoItem;

/**
 * A scan of the media store. MediaLoader fills the scanned collections; the screen copies them into
 * the live ones. No collection is ever null.
 */
public final class ScanResult {
    public ArrayList<String> scannedFolderNames = new ArrayList<>();
    public HashMap<String, List<VideoItem>> scannedVideosByFolder = new HashMap<>();
    public ArrayList<VideoItem> scannedVideos = new ArrayList<>();

    /**
     * MediaLoader never touches these. They stay empty until the screen fills them.
     */
    public ArrayList<String> folderNames = new ArrayList<>();
    public HashMap<String, List<VideoItem>> videosByFolder = new HashMap<>();
    public ArrayList<VideoItem> allVideos = new ArrayList<>();
    /** The videos of the folder whose path ends in /VSMP. */
    public List<VideoItem> vsmpVideos = new ArrayList<>();
}
