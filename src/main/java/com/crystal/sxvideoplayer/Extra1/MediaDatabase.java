/*
 * Turns every row of the external video media store into a VideoItem. Columns are read by name, so
 * a column the store lacks gives a null string or a zero number instead of an error. The text and
 * number helpers carry that rule, and getAllVideos owns the cursor and closes it even when a row
 * throws.
 */
package com.crystal.sxvideoplayer.Extra1;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.format.DateFormat;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

import model.VideoItem;

/** Reads the videos of the media store. */
public final class MediaDatabase {
    private final Context context;

    public MediaDatabase(Context context) {
        this.context = context;
    }

    /** Every video row of MediaStore.Video.Media, in the store's order. */
    public ArrayList<VideoItem> getAllVideos() {
        ArrayList<VideoItem> videos = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
        // The resolver returns null when the query cannot run. The caller then gets an empty list
        // rather than null.
        if (cursor == null) {
            return videos;
        }
        try {
            while (cursor.moveToNext()) {
                VideoItem video = new VideoItem();
                video.id = text(cursor, "_id");
                video.path = text(cursor, "_data");
                video.name = text(cursor, "_display_name");
                video.displayName = video.name;
                video.title = text(cursor, "title");
                video.size = text(cursor, "_size");
                video.mimeType = text(cursor, "mime_type");
                video.bucketId = text(cursor, "bucket_id");
                video.folderName = text(cursor, "bucket_display_name");
                // The parent directory of the file path. MediaLoader groups videos by this value.
                video.folderPath = new File(video.path).getParent();
                video.duration = (int) number(cursor, "duration");
                video.width = (int) number(cursor, "width");
                video.height = (int) number(cursor, "height");
                // For example, 1920 and 1080 give "1920x1080", and missing columns give "0x0".
                video.resolution = video.width + "x" + video.height;
                video.dateModified = number(cursor, "date_modified");
                // datetaken is in milliseconds. It is formatted as a short month and a two-digit
                // day, such as "Mar 05", in the device's locale and time zone.
                video.date = DateFormat.format("MMM dd", new Date(number(cursor, "datetaken"))).toString();
                videos.add(video);
            }
        } finally {
            cursor.close();
        }
        return videos;
    }

    private static String text(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 ? null : cursor.getString(index);
    }

    private static long number(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 ? 0 : cursor.getLong(index);
    }
}
