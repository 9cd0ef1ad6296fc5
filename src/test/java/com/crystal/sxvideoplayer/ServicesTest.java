/*
 * Runs two services straight from their intents under Robolectric. MediaScanService is handled on
 * the test thread through handleIntent, with a ResultReceiver collecting each result code and the
 * last bundle. The test then reads the sorted list the service sent and the Gson JSON it saved in
 * the default shared preferences. GetFileList1 is started three times with different actions and
 * works on its own thread, so that test waits on its log lines.
 */
package com.crystal.sxvideoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.ResultReceiver;
import android.preference.PreferenceManager;

import com.crystal.sxvideoplayer.Extra1.PreferenceHelper;
import com.crystal.sxvideoplayer.Services1.GetFileList1;
import com.crystal.sxvideoplayer.Services1.MediaScanService;

import com.google.gson.Gson;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import host.Device;
import model.AlbumGroup;
import model.VideoItem;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
    @Rule
    public TemporaryFolder temporary = new TemporaryFolder();

    @Test
    public void mediaScanServiceSortsGroupsAndSavesTheVideos() throws Exception {
        Device.setUp(Phone.twoFolders(temporary.getRoot()));
        File movies = new File(temporary.getRoot(), "Movies");
        File camera = new File(temporary.getRoot(), "Camera");
        // With saved sort index 0, the names come back ignoring case: clip_one, clip_three,
        // Clip_Two.
        PreferenceHelper.setInt(RuntimeEnvironment.getApplication(), "selected_index", 0);
        List<Integer> codes = new ArrayList<>();
        // A one-element array, so the anonymous receiver can store the bundle in a captured local.
        Bundle[] last = new Bundle[1];
        // With a null handler, send calls onReceiveResult on the sending thread, so both codes and
        // the bundle are filled when handleIntent returns.
        ResultReceiver receiver = new ResultReceiver(null) {
            @Override
            protected void onReceiveResult(int code, Bundle data) {
                codes.add(code);
                last[0] = data;
            }
        };
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MediaScanService.class)
                .putExtra("action", "Album").putExtra("receiver", receiver);
        // handleIntent runs the service's work synchronously on the test thread.
        Robolectric.buildIntentService(MediaScanService.class, intent).create().handleIntent();

        // The two codes arrive in this order, and the second one's bundle carries the list.
        assertEquals(List.of(10, 11), codes);
        ArrayList<VideoItem> sorted = (ArrayList<VideoItem>) last[0].getSerializable("FilesList");
        assertEquals(List.of("clip_one.mp4", "clip_three.mp4", "Clip_Two.mp4"), sorted.stream().map(video -> video.name).collect(Collectors.toList()));

        SharedPreferences saved = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        assertEquals(3, new Gson().fromJson(saved.getString("ALL_VIDEO1", ""), VideoItem[].class).length);
        AlbumGroup[] albums = new Gson().fromJson(saved.getString("ALL_ALBUM1", ""), AlbumGroup[].class);
        assertEquals(2, albums.length);
        assertEquals("Movies", albums[0].folderName);
        assertEquals(2, albums[0].videos.size());
        // totalSize is the sum of the album's file lengths, written as a decimal string.
        assertEquals(String.valueOf(new File(movies, "clip_one.mp4").length() + new File(movies, "Clip_Two.mp4").length()), albums[0].totalSize);
        assertEquals("Camera", albums[1].folderName);
        assertEquals(String.valueOf(new File(camera, "clip_three.mp4").length()), albums[1].totalSize);
        // The saved extensions include the quoted "mp4", and the saved paths include the external
        // storage directory.
        assertTrue(PreferenceHelper.getExtensions(RuntimeEnvironment.getApplication()).contains("\"mp4\""));
        assertTrue(PreferenceHelper.getPaths(RuntimeEnvironment.getApplication()).contains(Environment.getExternalStorageDirectory().getAbsolutePath()));
    }

    /**
     * Returns the messages logged under the tag, in order.
     */
    private static List<String> logged(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    @Test
    public void getFileListReadsTheBucketsAndTheirVideos() throws Exception {
        File folder = temporary.newFolder();
        for (String name : new String[]{"clip_one.mp4", "Clip_Two.mp4"}) {
            Files.copy(new File(Phone.MEDIA, name).toPath(), new File(folder, name).toPath());
        }
        // The picture gives the folder an image as well as its two videos.
        Files.copy(new File("src/main/res/mipmap/ic_launcher.png").toPath(), new File(folder, "picture.png").toPath());
        Device.setUp(folder);
        for (String action : new String[]{"tools", "album", "photo"}) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), GetFileList1.class).putExtra("action", action);
            // Calls startCommand with flags 0 and start id 1, once per action.
            Robolectric.buildService(GetFileList1.class, intent).create().startCommand(0, 1);
        }
        // "tools" reads both videos of the one video bucket, "album" both videos of the picture's
        // bucket, each on the service's own thread
        Phone.waitUntil(() -> logged("TAG").stream().filter(line -> line.startsWith("getVideoData")).count() == 4);
        // Exactly one message is logged under this tag, and it reads "1".
        Phone.waitUntil(() -> logged("array size folder").equals(List.of("1")));
    }
}
