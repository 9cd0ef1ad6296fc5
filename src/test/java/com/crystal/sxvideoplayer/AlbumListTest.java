/*
 * Robolectric tests that drive MainActivity1's album screen over media taken from the folder given
 * to Device.setUp. They cover the scan, the permission flow, album taps, search, selection,
 * delete, properties and last-play. Checks that depend on a scan or a filter first wait with
 * Phone.waitUntil or run Phone.idle. VideoLibrary and MainActivity1.videoAdapter are static, so
 * each test relies on setUp to reset shared state.
 */
package com.crystal.sxvideoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.crystal.sxvideoplayer.Extra1.PreferenceHelper;
import com.crystal.sxvideoplayer.Extra1.VideoLibrary;
import com.crystal.sxvideoplayer.Ui.Activityes1.MainActivity1;
import com.crystal.sxvideoplayer.Ui.Activityes1.VideoListActivity11;
import com.crystal.sxvideoplayer.Ui.Activityes1.VideoPlayActivity1;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

import host.Device;
import model.VideoItem;

@RunWith(RobolectricTestRunner.class)
public class AlbumListTest {
    @Rule
    public TemporaryFolder temporary = new TemporaryFolder();
    private MainActivity1 activity;
    private RecyclerView list;
    private TextView title;

    @Before
    public void setUp() {
        // VideoLibrary.albums is static and lasts across tests in one process, so each test starts
        // from a new empty list.
        VideoLibrary.albums = new ArrayList<>();
        // Phone.MEDIA is the default media root. Tests that need other content call Device.setUp
        // again before opening the screen.
        Device.setUp(Phone.MEDIA);
    }

    /**
     * Keeps the activity, its album list and its toolbar title for the checks that follow.
     */
    private void openAlbumList() {
        activity = Phone.openAlbumList();
        list = activity.findViewById(R.id.album_recyclerview);
        title = activity.findViewById(R.id.tv_tital);
    }

    /**
     * Counts video rows in the store itself, apart from what the screen shows, so deletes are
     * checked at the source. try-with-resources closes the cursor.
     */
    private int videoRows() {
        try (Cursor cursor = activity.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            return cursor.getCount();
        }
    }

    @Test
    public void scanListsOneAlbumPerFolderWithItsVideoCount() {
        openAlbumList();
        // Phone.MEDIA's two videos, clip_one.mp4 and Clip_Two.mp4, share one folder. That gives
        // one album row, named with the folder's full path.
        assertEquals(1, list.getAdapter().getItemCount());
        View row = Phone.row(list, 0);
        assertEquals(Phone.MEDIA.getPath(), ((TextView) row.findViewById(R.id.folder_name)).getText().toString());
        assertEquals("2 Video", ((TextView) row.findViewById(R.id.no_video)).getText().toString());
    }

    @Test
    public void withoutPermissionsItAsksAndTheGrantScansThenExplainsWriteSettings() {
        String[] asked = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
        // Denying both permissions makes setup ask for them with request code 1.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(asked);
        activity = Robolectric.buildActivity(MainActivity1.class).setup().get();
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        // The test delivers the grant through onRequestPermissionsResult itself. The album adapter
        // then fills once the scan has run.
        activity.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Phone.waitUntil(() -> MainActivity1.videoAdapter.getItemCount() == 1);

        AlertDialog explanation = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(explanation.isShowing());
        // Drains any activity already recorded as started, so the next read returns only what the
        // dialog's button starts.
        shadowOf(activity).getNextStartedActivity();
        explanation.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Phone.idle();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, settings.getAction());
        // The settings screen is aimed at this app's package through a package: URI.
        assertEquals(Uri.parse("package:com.crystal.sxvideoplayer"), settings.getData());
    }

    @Test
    public void tappingAnAlbumOpensItsVideos() {
        openAlbumList();
        Phone.row(list, 0).performClick();
        VideoListActivity11 folder = Phone.follow(activity, VideoListActivity11.class);
        // The folder holds two videos, and groupPos holds the tapped row's index as a string.
        assertEquals(2, folder.adapter.getItemCount());
        assertEquals("0", folder.groupPos);
    }

    @Test
    public void searchFiltersByNameIgnoringCaseAndPlaysTheTappedVideo() {
        openAlbumList();
        activity.findViewById(R.id.search_icon).performClick();
        assertEquals(View.VISIBLE, activity.searchBox.getVisibility());
        assertEquals(View.GONE, title.getVisibility());

        // Upper-case input matches Clip_Two.mp4 but not clip_one.mp4, which shows that the filter
        // ignores case and matches on the name.
        activity.searchBox.setText("CLIP_T");
        // Filtering finishes asynchronously, so each count is waited for rather than read at once.
        Phone.waitUntil(() -> activity.searchBox.getAdapter().getCount() == 1);
        VideoItem found = (VideoItem) activity.searchBox.getAdapter().getItem(0);
        assertEquals("Clip_Two.mp4", found.name);
        // Clearing the text lists both videos again. Typing the same query afterwards filters
        // afresh.
        activity.searchBox.setText("");
        Phone.waitUntil(() -> activity.searchBox.getAdapter().getCount() == 2);
        activity.searchBox.setText("CLIP_T");
        Phone.waitUntil(() -> activity.searchBox.getAdapter().getCount() == 1);

        // Calls the listener directly with position 0 of the filtered list. This must start the
        // player with that one video and type "file".
        activity.searchBox.getOnItemClickListener().onItemClick(null, null, 0, 0);
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayActivity1.class.getName(), play.getComponent().getClassName());
        assertEquals("file", play.getStringExtra("type"));
        assertEquals("Clip_Two.mp4", ((ArrayList<VideoItem>) play.getSerializableExtra("data")).get(0).name);
    }

    @Test
    public void searchBoxClosesAndClears() {
        openAlbumList();
        activity.findViewById(R.id.search_icon).performClick();
        activity.searchBox.setText("clip");
        long now = SystemClock.uptimeMillis();
        // A single ACTION_UP one pixel from the right edge and 5 pixels down falls inside the
        // clear control's zone. ACTION_UP is the only action that control reacts to.
        activity.searchBox.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, activity.searchBox.getWidth() - 1, 5, 0));
        assertEquals("", activity.searchBox.getText().toString());

        // A long press closes search and brings the title back.
        activity.searchBox.performLongClick();
        assertEquals(View.GONE, activity.searchBox.getVisibility());
        assertEquals(View.VISIBLE, title.getVisibility());

        activity.findViewById(R.id.search_icon).performClick();
        View navigation = null;
        android.support.v7.widget.Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The toolbar's navigation button is its ImageButton child. The loop keeps the last one it
        // finds.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof android.widget.ImageButton) {
                navigation = toolbar.getChildAt(i);
            }
        }
        navigation.performClick();
        assertEquals(View.GONE, activity.searchBox.getVisibility());
    }

    @Test
    public void longPressSelectsTapsToggleSelectAllAndBack() {
        openAlbumList();
        View bottomMenu = activity.findViewById(R.id.lin_bottom_menu);
        // A long press starts a selection with one album, shows the count and reveals the bottom
        // menu.
        Phone.row(list, 0).performLongClick();
        assertEquals("1 selected", title.getText().toString());
        assertEquals(View.VISIBLE, bottomMenu.getVisibility());
        // Tapping the only selected row unselects it, which ends selection mode altogether.
        Phone.row(list, 0).performClick();
        assertEquals(activity.getString(R.string.app_name), title.getText().toString());
        assertEquals(View.GONE, bottomMenu.getVisibility());

        Phone.row(list, 0).performLongClick();
        // Back during a selection clears the selection instead of closing the screen.
        activity.onBackPressed();
        assertEquals(0, MainActivity1.videoAdapter.selectedItems.size());
        assertEquals(View.GONE, bottomMenu.getVisibility());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void selectAllDuringASelectionUnselectsEveryAlbum() throws Exception {
        // Two folders, Camera and Movies, replace the default media. Rows are found by name
        // through Phone.album rather than by a fixed index.
        Device.setUp(Phone.twoFolders(temporary.getRoot()));
        openAlbumList();
        View bottomMenu = activity.findViewById(R.id.lin_bottom_menu);
        Phone.row(list, Phone.album("Movies")).performLongClick();
        // With one album selected, select-all clears every selection and leaves selection mode.
        // Pressed again outside a selection, it selects both albums.
        activity.findViewById(R.id.menu_allselect).performClick();
        assertFalse(MainActivity1.videoAdapter.inSelection);
        assertEquals(0, MainActivity1.videoAdapter.selectedItems.size());
        assertEquals(activity.getString(R.string.app_name), title.getText().toString());
        assertEquals(View.GONE, bottomMenu.getVisibility());

        activity.findViewById(R.id.menu_allselect).performClick();
        assertEquals("2 selected", title.getText().toString());
    }

    @Test
    public void deleteRemovesTheAlbumsVideosAndKeepsTheOtherAlbum() throws Exception {
        File root = Phone.twoFolders(temporary.getRoot());
        Device.setUp(root);
        openAlbumList();
        // Three videos in all: Camera holds one and Movies holds two, as the later counts show.
        assertEquals(3, videoRows());
        Phone.row(list, Phone.album("Camera")).performLongClick();
        activity.findViewById(R.id.menu_delete).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming the dialog removes Camera's video from the store. Phone.idle runs the pending
        // work before the checks.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Phone.idle();
        assertEquals(2, videoRows());
        assertEquals(1, VideoLibrary.albums.size());
        // The adapter must show the very list object that VideoLibrary holds, not a copy, so both
        // see the delete.
        assertSame(VideoLibrary.albums, MainActivity1.videoAdapter.items);
        View row = Phone.row(list, 0);
        assertEquals(new File(root, "Movies").getPath(), ((TextView) row.findViewById(R.id.folder_name)).getText().toString());
        assertEquals("2 Video", ((TextView) row.findViewById(R.id.no_video)).getText().toString());
        // The file itself stays on disk. What goes away is the store's row for it.
        assertTrue(new File(root, "Camera/clip_three.mp4").exists());
    }

    @Test
    public void propertiesCountsAndSizesTheSelectedAlbums() {
        openAlbumList();
        Phone.row(list, 0).performLongClick();
        // menu_share opens the properties dialog for the selected albums.
        activity.findViewById(R.id.menu_share).performClick();
        android.app.Dialog properties = ShadowDialog.getLatestDialog();
        // The expected size is the byte sum of the folder's two files, formatted the way the
        // screen formats it.
        long total = new File(Phone.MEDIA, "clip_one.mp4").length() + new File(Phone.MEDIA, "Clip_Two.mp4").length();
        assertEquals("2 videos", ((TextView) properties.findViewById(R.id.contain_name)).getText().toString());
        assertEquals(MainActivity1.formatSize(total), ((TextView) properties.findViewById(R.id.totalsize_name)).getText().toString());
        // Showing the properties also ends selection mode, so the title returns.
        assertEquals(activity.getString(R.string.app_name), title.getText().toString());
    }

    @Test
    public void lastPlayWithNoVideosSaysSo() throws Exception {
        // Using an empty folder as the media root gives a scan with no videos.
        Device.setUp(temporary.newFolder());
        activity = Robolectric.buildActivity(MainActivity1.class).setup().get();
        Phone.idle();
        activity.findViewById(R.id.lin_last_play).performClick();
        assertEquals("No any video available for playback", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void lastPlayReopensThePlayerWhereItWas() {
        openAlbumList();
        // Only the group is saved, so last-play has no position and starts nothing.
        PreferenceHelper.setString(activity, "LAST_GROUP_POSITON1", "0");
        activity.findViewById(R.id.lin_last_play).performClick();
        assertNull("no position saved yet", shadowOf(activity).getNextStartedActivity());

        // Both values are stored as strings. The intent carries the position as an int and the
        // group as the same string.
        PreferenceHelper.setString(activity, "LAST_POSITON1", "1");
        PreferenceHelper.setString(activity, "LAST_GROUP_POSITON1", "0");
        activity.findViewById(R.id.lin_last_play).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals("lastplay", play.getStringExtra("type"));
        assertEquals(1, play.getIntExtra("position", -1));
        assertEquals("0", play.getStringExtra("group"));
    }
}
