// Host side (Robolectric): what the stand-ins read from a real media file, with metadata-extractor.
package host;

import com.drew.imaging.ImageMetadataReader;
import com.drew.metadata.Directory;
import com.drew.metadata.Metadata;
import com.drew.metadata.file.FileTypeDirectory;
import com.drew.metadata.mp4.Mp4Directory;
import com.drew.metadata.mp4.media.Mp4VideoDirectory;

import java.io.File;

/** The type, duration and picture size of one file, as read from its content. */
final class MediaFile {
    final File file;
    final String mimeType;
    final int durationMs;
    final int width;
    final int height;

    private MediaFile(File file, String mimeType, int durationMs, int width, int height) {
        this.file = file;
        this.mimeType = mimeType;
        this.durationMs = durationMs;
        this.width = width;
        this.height = height;
    }

    /** The file's facts, or null when its content is no picture or video this can read. */
    static MediaFile read(File file) {
        try {
            Metadata metadata = ImageMetadataReader.readMetadata(file);
            FileTypeDirectory type = metadata.getFirstDirectoryOfType(FileTypeDirectory.class);
            String mimeType = type == null ? null : type.getString(FileTypeDirectory.TAG_DETECTED_FILE_MIME_TYPE);
            if (mimeType == null || !(mimeType.startsWith("video/") || mimeType.startsWith("image/"))) {
                return null;
            }
            int durationMs = 0;
            Mp4Directory mp4 = metadata.getFirstDirectoryOfType(Mp4Directory.class);
            if (mp4 != null && mp4.containsTag(Mp4Directory.TAG_DURATION) && mp4.containsTag(Mp4Directory.TAG_TIME_SCALE)) {
                // Only MP4-family metadata gives a duration and picture size here; other video
                // containers get 0 for both, where a phone's media store reads them too.
                durationMs = (int) (mp4.getLong(Mp4Directory.TAG_DURATION) * 1000 / mp4.getLong(Mp4Directory.TAG_TIME_SCALE));
            }
            Directory video = metadata.getFirstDirectoryOfType(Mp4VideoDirectory.class);
            int width = video == null ? 0 : video.getInt(Mp4VideoDirectory.TAG_WIDTH);
            int height = video == null ? 0 : video.getInt(Mp4VideoDirectory.TAG_HEIGHT);
            return new MediaFile(file, mimeType, durationMs, width, height);
        } catch (Exception unreadable) {
            return null;
        }
    }

    boolean isVideo() {
        return mimeType.startsWith("video/");
    }
}
