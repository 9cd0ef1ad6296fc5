// Host side (Robolectric): a stand-in for the phone's media store, the ContentProvider of authority
// "media". Its rows are read from the real files of a folder; it answers the app's queries and
// deletes, and takes the images the app inserts.
package host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public final class MediaStoreStandIn extends ContentProvider {
    private static final int MEDIA_TYPE_IMAGE = 1;
    private static final int MEDIA_TYPE_VIDEO = 3;
    private static final List<String> COLUMNS = Arrays.asList("_data", "_display_name", "title", "_size", "mime_type",
            "media_type", "bucket_id", "bucket_display_name", "duration", "width", "height", "resolution", "datetaken",
            "date_added", "date_modified", "is_pending");

    private SQLiteDatabase db;
    private File insertedImages;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT, title TEXT,"
                + " _size INTEGER, mime_type TEXT, media_type INTEGER, bucket_id TEXT, bucket_display_name TEXT,"
                + " duration INTEGER, width INTEGER, height INTEGER, resolution TEXT, datetaken INTEGER,"
                + " date_added INTEGER, date_modified INTEGER, is_pending INTEGER DEFAULT 0)");
        // Nothing fills this table, since insert always writes to files, so a thumbnail query
        // finds no rows, unlike the phone's media store, which makes thumbnails of its videos.
        db.execSQL("CREATE TABLE thumbnails (_id INTEGER PRIMARY KEY, _data TEXT, video_id INTEGER, kind INTEGER)");
        return true;
    }

    /** Adds the row of a picture or video. */
    void add(MediaFile media) {
        File file = media.file;
        String name = file.getName();
        String parent = file.getParentFile().getAbsolutePath();
        ContentValues row = new ContentValues();
        row.put("_data", file.getAbsolutePath());
        row.put("_display_name", name);
        row.put("title", name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name);
        row.put("_size", file.length());
        row.put("mime_type", media.mimeType);
        row.put("media_type", media.isVideo() ? MEDIA_TYPE_VIDEO : MEDIA_TYPE_IMAGE);
        row.put("bucket_id", String.valueOf(parent.toLowerCase(Locale.ROOT).hashCode()));
        row.put("bucket_display_name", file.getParentFile().getName());
        row.put("duration", media.durationMs);
        row.put("width", media.width);
        row.put("height", media.height);
        row.put("resolution", media.width + "x" + media.height);
        row.put("datetaken", file.lastModified());
        row.put("date_added", file.lastModified() / 1000);
        row.put("date_modified", file.lastModified() / 1000);
        db.insert("files", null, row);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Where where = new Where(uri, selection, selectionArgs);
        return db.query(where.table, projection, where.clause, where.args, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues();
        for (String key : values.keySet()) {
            if (COLUMNS.contains(key)) {
                row.putObject(key, values.get(key));
            }
        }
        boolean video = uri.getPathSegments().contains("video");
        row.put("media_type", video ? MEDIA_TYPE_VIDEO : MEDIA_TYPE_IMAGE);
        if (!row.containsKey("_data")) {
            if (insertedImages == null) {
                insertedImages = new File(getContext().getCacheDir(), "media-store");
                insertedImages.mkdirs();
            }
            row.put("_data", new File(insertedImages, System.nanoTime() + (video ? ".mp4" : ".jpg")).getAbsolutePath());
        }
        return ContentUris.withAppendedId(uri, db.insert("files", null, row));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        Where where = new Where(uri, selection, selectionArgs);
        return db.update(where.table, values, where.clause, where.args);
    }

    /** Deletes the matching rows, as the app deletes them by _data; the files stay. */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        Where where = new Where(uri, selection, selectionArgs);
        return db.delete(where.table, where.clause, where.args);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        try (Cursor cursor = query(uri, new String[]{"_data"}, null, null, null)) {
            if (!cursor.moveToFirst()) {
                throw new FileNotFoundException(uri.toString());
            }
            return ParcelFileDescriptor.open(new File(cursor.getString(0)), ParcelFileDescriptor.parseMode(mode));
        }
    }

    @Override
    public String getType(Uri uri) {
        // Every address gets null here, unlike the phone's media store, which reports a type for
        // the addresses it knows.
        return null;
    }

    @Override
    public void shutdown() {
        db.close();
    }

    /** The table and rows a media-store address names: .../video/media, .../images/media, .../file, .../video/thumbnails, each optionally /id. */
    private static final class Where {
        final String table;
        final String clause;
        final String[] args;

        Where(Uri uri, String selection, String[] selectionArgs) {
            List<String> path = uri.getPathSegments();
            List<String> clauses = new ArrayList<>();
            List<String> values = new ArrayList<>();
            // The volume segment of the address, internal or external, is not looked at, so both
            // reach the same rows, unlike the phone's media store, which keeps each volume apart.
            table = path.contains("thumbnails") ? "thumbnails" : "files";
            if (table.equals("files") && (path.contains("video") || path.contains("images"))) {
                clauses.add("media_type = ?");
                values.add(String.valueOf(path.contains("video") ? MEDIA_TYPE_VIDEO : MEDIA_TYPE_IMAGE));
            }
            String last = uri.getLastPathSegment();
            if (last != null && last.matches("\\d+")) {
                clauses.add("_id = ?");
                values.add(last);
            }
            if (selection != null && !selection.isEmpty()) {
                clauses.add("(" + selection + ")");
                if (selectionArgs != null) {
                    values.addAll(Arrays.asList(selectionArgs));
                }
            }
            clause = clauses.isEmpty() ? null : String.join(" AND ", clauses);
            args = values.toArray(new String[0]);
        }
    }
}
