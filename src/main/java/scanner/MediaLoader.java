/*
 * The constructor starts the work and returns at once. The worker thread builds a ScanResult and
 * posts it to the main looper, where listener is read.
 */
package scanner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.crystal.sxvideoplayer.Extra1.MediaDatabase;

import java.util.ArrayList;
import java.util.List;

import model.VideoItem;

/**
 * Scans the media store's videos off the main thread as soon as it is built, groups them by folder
 * path, and hands the result to listener on the main thread. With no listener set by then, the
 * result is dropped.
 */
public final class MediaLoader {
    public ScanHelper.ScanListener listener;

    public MediaLoader(Context context) {
        // Using the application context keeps the thread from holding an activity.
        final Context appContext = context.getApplicationContext();
        final Handler mainThread = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            final ScanResult result = new ScanResult();
            for (VideoItem video : new MediaDatabase(appContext).getAllVideos()) {
                List<VideoItem> folder = result.scannedVideosByFolder.get(video.folderPath);
                if (folder == null) {
                    folder = new ArrayList<>();
                    result.scannedVideosByFolder.put(video.folderPath, folder);
                    // Each folder path is recorded the first time it is seen, so
                    // scannedFolderNames follows the store's order with no duplicates. A null path
                    // becomes its own key.
                    result.scannedFolderNames.add(video.folderPath);
                }
                folder.add(video);
                result.scannedVideos.add(video);
            }
            // When the loader is built on the main thread, this post cannot run before the
            // caller's current task ends. Setting listener right after the constructor is
            // therefore in time.
            mainThread.post(() -> {
                if (listener != null) {
                    listener.onScanComplete(result);
                }
            });
        }, "MediaLoader").start();
    }
}
