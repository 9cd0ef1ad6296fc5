/*
 * Serializable, so lists of it can travel in intents, as the player's "data" extra does.
 */
package model;

import java.io.Serializable;

/**
 * One video of the media store. The bucket's display name is folderName; size is the byte count
 * as a decimal string.
 */
public class VideoItem implements Serializable {
    public String id;
    public String path;
    public String name;
    public String displayName;
    public String title;
    /**
     * size holds the store's text. fileSize is a separate int that MediaDatabase leaves at 0.
     */
    public String size;
    public int fileSize;
    public String mimeType;
    public String bucketId;
    public String folderName;
    public String folderPath;
    public String thumbnailPath;
    /**
     * MediaDatabase fills date as short month-and-day text and dateModified as the store's raw
     * number.
     */
    public String date;
    public long dateModified;
    public int duration;
    public int width;
    public int height;
    public String resolution;
    public int score;
    public String details;
    public String savedPath;
    /** Only type 1 is bound by the folder grid. */
    public int viewType = 1;
    /** Only status 1 is taken by select-all. */
    public int status = 1;
}
