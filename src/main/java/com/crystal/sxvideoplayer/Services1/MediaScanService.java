/*
 * An IntentService, so intents are handled one at a time on a worker thread, with results reported
 * through the ResultReceiver in the "receiver" extra: code 10 at the start, then 11 with the video
 * list under "FilesList". For the "Album" action it scans mount output for a removable volume,
 * seeds scan preferences, loads all videos from MediaDatabase, sorts them by the comparator that
 * "selected_index" picks, groups them by folder name and stores both lists as JSON. getMountPoints
 * must run before restorePreferences, which reads the static path it sets.
 */
package com.crystal.sxvideoplayer.Services1;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.ResultReceiver;
import android.preference.PreferenceManager;
import android.util.Log;

import model.AlbumGroup;
import model.VideoItem;

import com.crystal.sxvideoplayer.Extra1.MediaDatabase;
import com.crystal.sxvideoplayer.Extra1.PreferenceHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Locale;

public final class MediaScanService extends IntentService
{
    /**
     * Videos loaded from MediaDatabase. After sorting, this same list is grouped, saved as JSON
     * and sent to the receiver.
     */
    ArrayList<VideoItem> videos;
    ArrayList<String> selectedPaths;
    ArrayList<String> selectedExtensions;
    MediaDatabase database;
    /**
     * Extensions stored as the default selection when none has been saved yet.
     */
    String[] defaultExtensions = {"mp4", "3gp", "mkv", "avi", "flv", "wmv", "mov", "webm", "m4v", "ts", "mpg", "mpeg"};
    ArrayList<AlbumGroup> albums;
    /**
     * Captures ArrayList<String> for Gson, since erasure hides the element type from a plain class
     * literal.
     */
    Type listType = new TypeToken<ArrayList<String>>() {
    }.getType();
    Gson serializer = new Gson();
    /**
     * Shared comparators for the VideoItem sort orders. Each is stateless, so one instance serves
     * every sort.
     */
    public static Comparator<VideoItem> folderNameComparator = new FolderNameComparator();
    public static Comparator<VideoItem> durationComparator = new DurationComparator();
    public static Comparator<VideoItem> sizeComparator = new SizeComparator();
    public static Comparator<VideoItem> titleComparator = new TitleSortComparator();
    public static Comparator<VideoItem> mimeTypeComparator = new MimeTypeComparator();
    public static Comparator<VideoItem> scoreComparator = new ScoreComparator();
    /**
     * Largest pixel area first. For 1280x720 (921600) against 1920x1080 (2073600) it returns
     * 2073600 - 921600, a positive value, so the 1080p item comes first. Every comparison is
     * logged.
     */
    public static Comparator<VideoItem> resolutionComparator = new Comparator() {
        @Override
        public final int compare(Object dataFromTarget, Object data) {
            VideoItem data1 = (VideoItem)dataFromTarget;
            VideoItem targetData = (VideoItem)data;
            Log.e("sortingresolution", String.valueOf(targetData.width * targetData.height - data1.width * data1.height));
            return targetData.width * targetData.height - data1.width * data1.height;
        }
    };
    /**
     * Static, so it lasts beyond a single intent. getMountPoints sets it; the last matching mount
     * wins, and it stays null when nothing matches.
     */
    private static String externalStoragePath;
    private String action;

    public MediaScanService() {
        super(null);
    }

    /**
     * Runs the mount command and returns every space-separated token from lines that look like
     * writable vold mounts with a FAT, NTFS, exFAT or ext file system. As it goes, it records a
     * storage path in externalStoragePath.
     */
    private static HashSet<String> getMountPoints() {
        final String CMD = "mount";
        String tmpMount = "";
        HashSet<String> out = new HashSet();
        try {
            // Merging stderr into stdout lets one stream carry all of the output.
            final ProcessBuilder ps = new ProcessBuilder(CMD).redirectErrorStream(true);
            Process pc = ps.start();
            InputStream in = pc.getInputStream();
            byte[] re = new byte[1024];
            int count;
            // Reads in 1024-byte chunks until end of stream. If the process fails to start, the
            // exception is printed and an empty string is parsed, giving an empty set.
            while ((count = in.read(re)) != -1) {
                tmpMount = tmpMount + new String(re, 0, count);
            }
            in.close();
            // The output is read to its end before waiting, so a full pipe cannot block the process.
            pc.waitFor();
        } catch (Exception e) {
            e.printStackTrace();
        }
        String[] lines = tmpMount.split("\n");
        nextLine:
        for (int lineIndex = 0; lineIndex < lines.length; ++lineIndex) {
            String s = lines[lineIndex];
            // Lines that mention asec, in any case, are skipped before the pattern test.
            if (!s.toLowerCase(Locale.US).contains("asec")) {
                // (?i) makes the match ignore case. A line needs "vold", then one of the listed
                // file system names, then "rw", in that order.
                if (s.matches("(?i).*vold.*(vfat|ntfs|exfat|fat32|ext3|ext4).*rw.*")) {
                    String[] strings = s.split(" ");
                    int length = strings.length;
                    int i = 0;

                    while (true) {
                        if (i >= length) {
                            continue nextLine;
                        }

                        String way = strings[i];
                        // A path token not under a vold device, such as "/mnt/media_rw/sdcard1",
                        // becomes "/storage/sdcard1", built from its last segment.
                        if (way.startsWith("/") && !way.toLowerCase(Locale.US).contains("vold")) {
                            Log.e("sdcarddata", way);
                            final String[] parts = way.split("/");
                            externalStoragePath = "/storage/"+parts[parts.length - 1];
                        }
                        // Every token is added to the set, device names and mount options
                        // included.
                        out.add(way);
                        ++i;
                    }
                }
            }
        }
        return out;

    }

    /**
     * On first run it seeds default extension and path lists; otherwise it reloads the saved lists
     * from their JSON form.
     */
    private void restorePreferences() {
        if (PreferenceHelper.getExtensions(this.getApplicationContext()).equals("") ) {
            this.selectedExtensions = new ArrayList();
            for(int index = 0; index < this.defaultExtensions.length; ++index) {
                this.selectedExtensions.add(this.defaultExtensions[index]);
            }

            // commit writes synchronously; that does not block the main thread because this runs
            // on the worker thread.
            PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext()).edit().putString("PREF_EXTENTION1", this.serializer.toJson(this.selectedExtensions)).commit();
        } else {
            this.selectedExtensions = (ArrayList)this.serializer.fromJson(PreferenceHelper.getExtensions(this.getApplicationContext()), this.listType);
        }

        if (PreferenceHelper.getPaths(this.getApplicationContext()).equals("")) {
            this.selectedPaths = new ArrayList();
            // A fresh path list always starts with the primary external storage root.
            this.selectedPaths.add(Environment.getExternalStorageDirectory().getAbsolutePath().toString());
            if (!this.selectedPaths.contains(externalStoragePath)) {
                if (externalStoragePath != null) {
                    this.selectedPaths.add(externalStoragePath);
                }
            }
            if(externalStoragePath!=null) {
                // Both roots get path state "0" when the defaults are created.
                PreferenceHelper.setPathState(this.getApplicationContext(), externalStoragePath, "0");
            }
            PreferenceHelper.setPathState(this.getApplicationContext(), Environment.getExternalStorageDirectory().toString(), "0");
            PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext()).edit().putString("PREF_PATHS1", this.serializer.toJson(this.selectedPaths)).commit();
        } else {
            this.selectedPaths = (ArrayList)this.serializer.fromJson(PreferenceHelper.getPaths(this.getApplicationContext()), this.listType);
            // When no removable volume was found, ArrayList.remove(null) drops the first null
            // entry the saved list may hold.
            if(externalStoragePath==null) {
                this.selectedPaths.remove(externalStoragePath);
            }
        }
        // The "extention" flag in ConnectPreferences makes this a one-time step. Once it reads
        // "1", "extention" and "All" are not written again.
        SharedPreferences pref = getApplicationContext().getSharedPreferences("ConnectPreferences", MODE_PRIVATE);
        if (pref.getString("extention", "0").equals("0")) {
            PreferenceHelper.putConnectPreference(this.getApplicationContext(), "extention", "1");
            PreferenceHelper.putConnectPreference(this.getApplicationContext(), "All", "1");
        }
    }

    @Override
    protected final void onHandleIntent(Intent intent) {
        ResultReceiver receiver = (ResultReceiver)intent.getParcelableExtra("receiver");
        receiver.send(10, Bundle.EMPTY);
        this.videos = new ArrayList();
        this.database = new MediaDatabase(this.getApplicationContext());
        try {
            this.action = intent.getStringExtra("action");
            // Only "Album", ignoring case, does any work. Any other action, or a null one whose
            // exception is caught, goes straight to sending code 11 with the empty list.
            if (this.action.equalsIgnoreCase("Album")) {
                // Called for its effect on externalStoragePath, which restorePreferences reads
                // next.
                getMountPoints();
                this.restorePreferences();
                this.videos = this.database.getAllVideos();
                Log.d("TAG", "getData: mediadata" + this.videos.size());
                // Sorting reorders this.videos, and the grouping below follows the chosen order.
                Comparator<VideoItem> comparator;
                // The orders are: 0 title A to Z, 1 longest duration, 2 largest size, 3 highest
                // score, 4 largest resolution, 5 MIME type Z to A, 6 folder name A to Z.
                if (PreferenceHelper.getInt(this.getApplicationContext(), "selected_index") == 0) {
                    comparator = titleComparator;
                } else if (PreferenceHelper.getInt(this.getApplicationContext(), "selected_index") == 1) {
                    comparator = durationComparator;
                } else if (PreferenceHelper.getInt(this.getApplicationContext(), "selected_index") == 2) {
                    comparator = sizeComparator;
                } else if (PreferenceHelper.getInt(this.getApplicationContext(), "selected_index") == 3) {
                    comparator = scoreComparator;
                } else if (PreferenceHelper.getInt(this.getApplicationContext(), "selected_index") == 4) {
                    comparator = resolutionComparator;
                } else if (PreferenceHelper.getInt(this.getApplicationContext(), "selected_index") == 5) {
                    comparator = mimeTypeComparator;
                } else if (PreferenceHelper.getInt(this.getApplicationContext(), "selected_index") == 6) {
                    comparator = folderNameComparator;
                } else {
                    comparator = null;
                }
                // Any other index leaves the list in database order
                if (comparator != null) {
                    Collections.sort(this.videos, comparator);
                }

                // Group the videos into albums by folder name
                this.albums = new ArrayList();
                // Because videos is already sorted, each album keeps its videos in sorted order.
                // Albums appear in the order their folder name is first met.
                for (int videoIndex = 0; videoIndex < this.videos.size(); ++videoIndex) {
                    ArrayList<VideoItem> folderVideos = new ArrayList();
                    AlbumGroup albumGroup = new AlbumGroup();
                    albumGroup.folderName = this.videos.get(videoIndex).folderName;
                    // contains and indexOf compare through AlbumGroup.equals, and only folderName
                    // is set on this probe.
                    if (!this.albums.contains(albumGroup)) {
                        albumGroup.folderPath = this.videos.get(videoIndex).folderPath;
                        folderVideos.add(this.videos.get(videoIndex));
                        albumGroup.videos = folderVideos;
                        albumGroup.selectionState = 0;
                        this.albums.add(albumGroup);
                    } else {
                        if (this.albums.indexOf(albumGroup) == -1) {
                            continue;
                        }
                        this.albums.get(this.albums.indexOf(albumGroup)).videos.add(this.videos.get(videoIndex));
                    }
                }

                // Sums each album's sizes: "1048576" and "2097152" give totalSize 3145728, stored
                // as "3145728".
                for (int albumIndex = 0; albumIndex < this.albums.size(); ++albumIndex) {
                    long totalSize = 0L;
                    for (int i = 0; i < this.albums.get(albumIndex).videos.size(); ++i) {
                        // A null or non-numeric size throws NumberFormatException. The outer catch
                        // then skips both saves below.
                        totalSize += Long.parseLong(this.albums.get(albumIndex).videos.get(i).size);
                    }
                    this.albums.get(albumIndex).totalSize = String.valueOf(totalSize);
                }
                // Stores the full sorted video list as JSON under "ALL_VIDEO1".
                PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext()).edit().putString("ALL_VIDEO1", this.serializer.toJson(this.videos)).commit();
                if (PreferenceHelper.getInt(this.getApplicationContext(), "selected_index") == 0) {
                    PreferenceHelper.saveAlbums(this.getApplicationContext(), this.serializer.toJson(this.albums));
                } else {
                    PreferenceHelper.saveAlbums(this.getApplicationContext(), this.serializer.toJson(this.albums));
                }
            }
        } catch (Exception e) {
        }
        // Reached even after a caught exception, so the receiver gets 11 after 10. The list is
        // then empty or holds whatever had been loaded.
        Bundle bundle = new Bundle();
        bundle.putSerializable("FilesList", this.videos);
        receiver.send(11, bundle);
    }

    /**
     * A to Z, ignoring case. A null display name throws NullPointerException, which ends the sort
     * and lands in the catch of onHandleIntent.
     */
    static final class TitleSortComparator
            implements Comparator<VideoItem>
    {
        @Override
        public final int compare(VideoItem first, VideoItem second) {
            return first.displayName.compareToIgnoreCase(second.displayName);
        }
    }

    /**
     * Longest first: for durations 3000 and 5000 it returns 5000 - 3000 = 2000, so the 5000 item
     * comes first.
     */
    static final class DurationComparator
            implements Comparator<VideoItem>
    {
        @Override
        public final int compare(VideoItem first, VideoItem second) {
            return second.duration - first.duration;
        }
    }

    /**
     * A to Z by folder name, ignoring case. A null folder name throws NullPointerException.
     */
    static final class FolderNameComparator
            implements Comparator<VideoItem>
    {
        @Override
        public final int compare(VideoItem first, VideoItem second) {
            return first.folderName.compareToIgnoreCase(second.folderName);
        }
    }

    /**
     * Reverse order by MIME type, so "video/webm" comes before "video/mp4".
     */
    static final class MimeTypeComparator
            implements Comparator<VideoItem>
    {
        @Override
        public final int compare(VideoItem first, VideoItem second) {
            return second.mimeType.compareToIgnoreCase(first.mimeType);
        }
    }
    /**
     * Highest score first, using explicit -1, 0 and 1 rather than subtraction.
     */
    static final class ScoreComparator
            implements Comparator<VideoItem>
    {
        @Override
        public final int compare(VideoItem data, VideoItem targetData) {
            if (data.score > targetData.score) {
                return -1;
            } else {
                return data.score < targetData.score ? 1 : 0;
            }
        }
    }
    static final class SizeComparator
            implements Comparator<VideoItem>
    {
        /**
         * A null or non-numeric size throws NumberFormatException, which ends the sort.
         */
        @Override
        public final int compare(VideoItem first, VideoItem second) {
            // Largest size comes first. Sizes are byte counts as decimal strings, read as longs.
            return Long.compare(Long.parseLong(second.size), Long.parseLong(first.size));
        }
    }
}
