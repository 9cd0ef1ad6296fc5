/*
 * A serializable record of one album row. count and the ids are kept as strings, and videos starts
 * empty rather than null.
 */
package model;

import java.io.Serializable;
import java.util.ArrayList;

/** One folder of videos as the album list shows it. */
public class AlbumItem implements Serializable {
    public String id;
    public String bucketId;
    public String name;
    public String title;
    public String folderPath;
    public String thumbnailPath;
    public String count;
    public int currentFlag;
    public ArrayList<VideoItem> videos = new ArrayList<>();
}
