/*
 * Loads media listings from MediaStore on a worker thread, chosen by the "action" string extra of
 * the start intent. "photo" collects image file paths, newest first. "tools" builds one AlbumItem
 * for each distinct video bucket, and "album" does the same over image buckets. For each new
 * bucket, getVideoData runs another query for that bucket's videos, and getThumbnailPath runs one
 * more query per video, so the cost grows with the number of videos. Each branch builds its list
 * on that thread and wraps it in a Message with what set to 21; every exception there is
 * swallowed, so a failure leaves no list.
 */
package com.crystal.sxvideoplayer.Services1;

import android.app.Service;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.IBinder;
import android.os.Message;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.Log;

import model.AlbumItem;
import model.VideoItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public class GetFileList1 extends Service
{
    /**
     * Shared, stateless comparator that getVideoData uses to order each bucket's videos by display
     * name.
     */
    public static Comparator<VideoItem> titleComparator = new TitleComparator();

    @Override
    public IBinder onBind(Intent intent)
    {
        // Returning null refuses binding, so the service works only through start requests.
        return null;
    }

    /**
     * Returns the file path of the micro thumbnail for a MediaStore video id. It returns null when
     * the thumbnail table has no row or when any step throws.
     */
    private static String getThumbnailPath(Context context, long videoId)
    {
        String[] projection = new String[1];
        projection[0] = "_data";
        ContentResolver contentResolver = context.getContentResolver();
        // getThumbnail builds the micro thumbnail if it does not exist yet. Its bitmap is
        // discarded; the call is made so that the query below can find a row.
        MediaStore.Video.Thumbnails.getThumbnail(contentResolver, videoId, MediaStore.Video.Thumbnails.MICRO_KIND, null);
        Cursor cursor = null;
        String thumbnailPath = null;
        try
        {
            // For id 42 the selection is "video_id = 42"; only the first matching row is read.
            cursor = context.getContentResolver().query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, projection, "video_id = " + videoId, null, null);
            if (cursor.moveToFirst())
                thumbnailPath = cursor.getString(cursor.getColumnIndex("_data"));
            else
                cursor.close();
            cursor.close();
            return thumbnailPath;
        }
        catch (Throwable throwable)
        {
            // Any Throwable, including one from a null cursor, ends up here and returns whatever
            // path was read before it, usually null.
            if (cursor != null)
                cursor.close();
            return thumbnailPath;
        }
    }

    /**
     * Reads the action, hands the work to a new thread and returns at once, so the queries never
     * run on the caller's thread. Each start request starts its own thread, so repeated starts can
     * run at the same time.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // A null intent leaves action null, and the exception that follows inside the thread's try
        // is swallowed, so nothing is loaded.
        String action = null;
        try
        {
            action = intent.getStringExtra("action");
        }
        catch (Exception e)
        {
        }
        // The queries and thumbnails can take long, so they run on a thread of their own.
        final String chosenAction = action;
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    // Action names are matched ignoring case. An unknown action runs none of the
                    // branches, and the thread just ends.
                    if (chosenAction.equalsIgnoreCase("photo"))
                    {
                        // The datetaken DESC order puts the newest images first in imagePaths.
                        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id", "bucket_display_name", "datetaken", "_data"}, null, null, "datetaken DESC");
                        ArrayList<String> imagePaths = new ArrayList<String>();
                        // An empty result skips the loop, so the list stays empty and no Message
                        // is built.
                        if (cursor.moveToFirst()) {
                            int dataIndex = cursor.getColumnIndexOrThrow("_data");
                            do {
                                imagePaths.add(cursor.getString(dataIndex));
                            } while (cursor.moveToNext());
                            Message message = new Message();
                            message.what = 21;
                            message.obj = imagePaths;
                        }
                        cursor.close();
                    }
                    else if (chosenAction.equalsIgnoreCase("tools"))
                    {
                        loadVideoFolders();
                    }
                    else if (chosenAction.equalsIgnoreCase("album"))
                    {
                        loadImageFolders();
                    }
                }
                catch (Exception e)
                {
                }
            }
        }).start();
        // The superclass result keeps the default restart behaviour of Service.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Resolves a relative path against the working directory, then drops the last segment:
     * "/storage/emulated/0/Movies/a.mp4" gives "/storage/emulated/0/Movies". A root path has no
     * parent and yields null.
     */
    private static String getParentPath(String path)
    {
        return new File(path).getAbsoluteFile().getParent();
    }

    /**
     * Returns every external video whose bucket_id equals bucketId as a VideoItem, ordered by
     * display name. The bucket id is passed as a bound argument, and each row costs one extra
     * getThumbnailPath query.
     */
    private static ArrayList<VideoItem> getVideoData(Context context, String bucketId)
    {
        ArrayList<VideoItem> videos = new ArrayList<VideoItem>();
        ContentResolver contentResolver = context.getContentResolver();
        String[] projection = new String[13];
        projection[0] = "_data";
        projection[1] = "bucket_display_name";
        projection[2] = "bucket_id";
        projection[3] = "_id";
        projection[4] = "_size";
        projection[5] = "datetaken";
        projection[6] = "resolution";
        projection[7] = "height";
        projection[8] = "title";
        projection[9] = "duration";
        projection[10] = "title";
        projection[11] = "mime_type";
        projection[12] = "_display_name";
        String[] selectionArgs = new String[1];
        selectionArgs[0] = bucketId;
        Cursor cursor = contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, "bucket_id = ?", selectionArgs, "datetaken ASC");
        if (cursor.moveToFirst())
        {
            do
            {
                String path = cursor.getString(cursor.getColumnIndex("_data"));
                int duration = cursor.getInt(cursor.getColumnIndex("duration"));
                String folderName = cursor.getString(cursor.getColumnIndex("bucket_display_name"));
                String mimeType = cursor.getString(cursor.getColumnIndex("mime_type"));
                String displayName = cursor.getString(cursor.getColumnIndex("_display_name"));
                String id = cursor.getString(cursor.getColumnIndex("_id"));
                String size = cursor.getString(cursor.getColumnIndex("_size"));
                // Long.parseLong throws NumberFormatException on a non-numeric _id. The exception
                // leaves this method, and the caller's catch discards everything built so far.
                String thumbnailPath = getThumbnailPath(context, Long.parseLong(id));
                long dateTaken = cursor.getLong(cursor.getColumnIndex("datetaken"));
                Log.e("TAG", "getVideoData:>>> " + String.valueOf(bucketId));
                Log.e("size", String.valueOf(size));
                VideoItem video = new VideoItem();
                video.path = path;
                video.displayName = displayName;
                video.duration = duration;
                video.bucketId = bucketId;
                video.thumbnailPath = thumbnailPath;
                video.id = id;
                video.size = size;
                video.mimeType = mimeType;
                video.folderName = folderName;
                // Formats the taken date as an abbreviated month name and a two-digit day, in the
                // device locale.
                video.date = String.valueOf(DateFormat.format("MMM dd", new Date(dateTaken)).toString());

                videos.add(video);
            }
            while (cursor.moveToNext());
        }
        cursor.close();
        // Collections.sort is stable, so videos with equal names keep the datetaken ascending
        // order from the query.
        Collections.sort(videos, titleComparator);
        return videos;
    }

    /**
     * Builds one AlbumItem per distinct video bucket. Its name, folder path and id come from the
     * first row seen for that bucket.
     */
    private void loadVideoFolders()
    {
        try
        {
            ArrayList<AlbumItem> folders = new ArrayList<AlbumItem>();
            String[] projection = new String[4];
            projection[0] = "_id";
            projection[1] = "bucket_id";
            projection[2] = "bucket_display_name";
            projection[3] = "_data";
            // No sort order is given, so which row counts as first for a bucket follows the
            // provider's default order.
            Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
            ArrayList<String> bucketIds = new ArrayList<String>();
            Log.e("array size", bucketIds.size() + "===" + cursor.getCount());
            if (cursor != null)
            {

                while (cursor.moveToNext())
                {
                    AlbumItem albumItem = new AlbumItem();
                    albumItem.bucketId = cursor.getString(cursor.getColumnIndex("bucket_id"));
                    // bucketIds.contains is a linear scan, so this check costs more as the number
                    // of buckets grows. It keeps each bucket from being queried and added twice.
                    if (!bucketIds.contains(albumItem.bucketId))
                    {
                        albumItem.name = cursor.getString(cursor.getColumnIndex("bucket_display_name"));
                        albumItem.folderPath = getParentPath(cursor.getString(cursor.getColumnIndexOrThrow("_data")));
                        albumItem.id = cursor.getString(cursor.getColumnIndex("_id"));
                        // Concatenating with "" turns a null bucket id into the string "null"
                        // rather than passing null.
                        albumItem.videos = getVideoData(getApplicationContext(), "" + albumItem.bucketId);
                        folders.add(albumItem);
                        bucketIds.add(albumItem.bucketId);
                    }
                }
                cursor.close();
                Message message = new Message();
                message.what = 21;
                message.obj = folders;
            }
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Same walk as loadVideoFolders, but over the image table: one AlbumItem per distinct image
     * bucket. Its videos list holds the videos whose bucket id matches that image bucket.
     */
    private void loadImageFolders()
    {
        try
        {
            ArrayList<AlbumItem> folders = new ArrayList<AlbumItem>();
            String[] projection = new String[4];
            projection[0] = "_id";
            projection[1] = "bucket_id";
            projection[2] = "bucket_display_name";
            projection[3] = "_data";
            Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
            ArrayList<String> bucketIds = new ArrayList<String>();
            Log.e("array size", bucketIds.size() + "===" + cursor.getCount());
            if (cursor != null)
            {

                while (cursor.moveToNext())
                {
                    AlbumItem albumItem = new AlbumItem();
                    albumItem.bucketId = cursor.getString(cursor.getColumnIndex("bucket_id"));
                    if (!bucketIds.contains(albumItem.bucketId))
                    {
                        albumItem.name = cursor.getString(cursor.getColumnIndex("bucket_display_name"));
                        albumItem.folderPath = getParentPath(cursor.getString(cursor.getColumnIndexOrThrow("_data")));
                        albumItem.id = cursor.getString(cursor.getColumnIndex("_id"));
                        albumItem.videos = getVideoData(getApplicationContext(), "" + albumItem.bucketId);
                        folders.add(albumItem);
                        bucketIds.add(albumItem.bucketId);
                    }
                }
                cursor.close();
                Message message = new Message();
                message.what = 21;
                message.obj = folders;
            }
            // Logged only when nothing threw, since the catch skips this line.
            Log.e("array size folder", "" + folders.size());
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Case-insensitive ascending order by display name, with unnamed videos first.
     */
    static final class TitleComparator
            implements Comparator<VideoItem>
    {
        @Override
        public final int compare(VideoItem first, VideoItem second)
        {
            if (first.displayName == null || second.displayName == null)
                return (first.displayName == null ? 0 : 1) - (second.displayName == null ? 0 : 1);
            // When both names are present, the comparison ignores case, so "b.mp4" and "B.mp4"
            // compare equal.
            return first.displayName.compareToIgnoreCase(second.displayName);
        }
    }
}
