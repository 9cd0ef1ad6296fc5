/*
 * A serializable group of videos under one folder.
 */
package model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Objects;

/** The videos of one folder as MediaScanService groups them; equal by folder name. */
public class AlbumGroup implements Serializable {
    public String folderName;
    public String folderPath;
    public String totalSize;
    public int selectionState;
    public ArrayList<VideoItem> videos = new ArrayList<>();

    @Override
    public boolean equals(Object other) {
        // Only folderName counts. Two groups with different paths but the same name are equal, and
        // so are two with null names. hashCode follows the same field.
        return other instanceof AlbumGroup && Objects.equals(folderName, ((AlbumGroup) other).folderName);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(folderName);
    }
}
