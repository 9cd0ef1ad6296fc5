/*
 * Robolectric tests of the folder screen, VideoListActivity11. Before each test the static album
 * list is cleared and the device is set up on the media folder. openFolder then walks from the
 * start screen through the album list into the "media" album and keeps the grid, title and bottom
 * bar in fields the tests share. The tests cover row binding, playing a video, selection with
 * select-all, share and delete, and the sort and field choices picked in MaterialDialog menus
 * opened from the options menu. VideoLibrary.albums, VideoListActivity11.videoList and
 * VideoPlayActivity1.mediaPlayer are static and outlive a test, so albums is reset before
 * Phone.album can match a stale entry.
 */
package com.crystal.sxvideoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.crystal.sxvideoplayer.Extra1.VideoLibrary;
import com.crystal.sxvideoplayer.Ui.Activityes1.MainActivity1;
import com.crystal.sxvideoplayer.Ui.Activityes1.VideoListActivity11;
import com.crystal.sxvideoplayer.Ui.Activityes1.VideoPlayActivity1;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import host.Device;
import model.VideoItem;

@RunWith(RobolectricTestRunner.class)
public class FolderScreenTest {
    /**
     * The 15-second clip; rows and shares are checked against its path and its modified time.
     */
    private static final File TWO = new File(Phone.MEDIA, "Clip_Two.mp4");
    /**
     * Gives each test a fresh directory for Phone.twoFolders, whose copies fail if the files
     * already exist.
     */
    @Rule
    public TemporaryFolder temporary = new TemporaryFolder();
    private MainActivity1 albums;
    private VideoListActivity11 folder;
    private RecyclerView grid;
    private TextView title;
    private View bottomBar;

    @Before
    public void setUp() {
        VideoLibrary.albums = new ArrayList<>();
        Device.setUp(Phone.MEDIA);
        openFolder("media");
    }

    /** Opens the album list from the start screen, then the album of the folder. */
    private void openFolder(String folderName) {
        albums = Phone.openAlbumList();
        Phone.row(albums.findViewById(R.id.album_recyclerview), Phone.album(folderName)).performClick();
        folder = Phone.follow(albums, VideoListActivity11.class);
        grid = folder.findViewById(R.id.Image_recyclerview2);
        title = folder.findViewById(R.id.tv_tital);
        bottomBar = folder.findViewById(R.id.toolbar_bottom);
    }

    /** A row bound afresh, as for a video that scrolls into view. */
    private View freshRow(int position) {
        // Creates and binds a holder of view type 1 outside the grid's layout, so the row reflects
        // the current field settings.
        RecyclerView.ViewHolder holder = folder.adapter.createViewHolder(grid, 1);
        folder.adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private MaterialDialog openMenuDialog(int item) {
        // Opens the dialog for an options-menu item; idling lets it show, and the latest dialog is
        // then cast to MaterialDialog.
        shadowOf(folder).clickMenuItem(item);
        Phone.idle();
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    /** Taps an item of the dialog's list. */
    private static void tap(MaterialDialog dialog, int position) {
        // Phone.row lays out the dialog's list so the item's holder exists.
        Phone.row(dialog.getRecyclerView(), position).performClick();
    }

    @Test
    public void theGridShowsEachVideo() {
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals("media", title.getText().toString());
        assertEquals(View.GONE, folder.findViewById(R.id.location).getVisibility());
        // In the opening order, position 0 holds Clip_Two, which is 15 seconds long at 120x160.
        View row = freshRow(0);
        assertEquals("Clip_Two", text(row, R.id.video_name));
        assertEquals("00:15", text(row, R.id._time));
        assertEquals("120x160", text(row, R.id.resolution));
        assertEquals(DateFormat.format("MMM dd", new Date(TWO.lastModified())).toString(), text(row, R.id.date));
        assertEquals(TWO.getAbsolutePath(), text(row, R.id.location));
        // Size is off by default; fieldsAreStoredAndTheGridFollows turns it on.
        assertEquals(View.GONE, row.findViewById(R.id.size).getVisibility());
        assertNotNull("Glide loads the thumbnail", row.findViewById(R.id.video_img).getTag());

        // Changes the static list in place; notifying the adapter rebinds position 1 with the new
        // view type.
        VideoListActivity11.videoList.get(1).viewType = 0;
        grid.getAdapter().notifyDataSetChanged();
        assertEquals("an item of another type gets an empty row", View.class, Phone.row(grid, 1).getClass());
    }

    @Test
    public void tappingAVideoPlaysTheFolderThroughTheAd() {
        // Row 1 is clip_one. The player gets the whole folder of two videos, with that position
        // and type "folder".
        Phone.row(grid, 1).performClick();
        VideoPlayActivity1 player = Phone.follow(folder, VideoPlayActivity1.class);
        Intent play = player.getIntent();
        assertEquals("folder", play.getStringExtra("type"));
        assertEquals(1, play.getIntExtra("position", -1));
        assertEquals(2, ((ArrayList<VideoItem>) play.getSerializableExtra("Data")).size());
        assertEquals("clip_one", ((TextView) player.findViewById(R.id.title)).getText().toString());
        assertTrue(VideoPlayActivity1.mediaPlayer.isPlaying());
        assertTrue("the ad is loaded again for the next tap", folder.mInterstitialAd.isLoaded());
    }

    @Test
    public void longPressSelectsTapsToggleSelectAllAndBack() {
        // A long press enters selection mode, after which a tap toggles a row instead of playing
        // it; the title counts the selection.
        Phone.row(grid, 0).performLongClick();
        assertEquals("1 selected", title.getText().toString());
        assertEquals(View.VISIBLE, bottomBar.getVisibility());
        Phone.row(grid, 1).performClick();
        assertEquals("2 selected", title.getText().toString());
        Phone.row(grid, 0).performClick();
        assertEquals("1 selected", title.getText().toString());

        // With only some rows selected, select-all selects both. Pressed again with all selected,
        // it clears them and leaves selection mode.
        folder.findViewById(R.id.menu_allselect).performClick();
        assertEquals("2 selected", title.getText().toString());
        folder.findViewById(R.id.menu_allselect).performClick();
        assertEquals("media", title.getText().toString());
        assertEquals(View.GONE, bottomBar.getVisibility());

        Phone.row(grid, 0).performLongClick();
        // Back in selection mode clears the selection and keeps the screen open.
        folder.onBackPressed();
        assertEquals(0, folder.adapter.selectedItems.size());
        assertFalse(folder.isFinishing());
    }

    @Test
    public void shareSendsTheSelectedFiles() {
        // Row 0 is Clip_Two. Sharing wraps an ACTION_SEND_MULTIPLE of file Uris in a chooser and
        // ends selection mode.
        Phone.row(grid, 0).performLongClick();
        folder.findViewById(R.id.menu_share).performClick();
        Intent chooser = shadowOf(folder).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        ArrayList<Uri> files = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(1, files.size());
        assertEquals(Uri.fromFile(TWO.getAbsoluteFile()), files.get(0));
        assertEquals(View.GONE, bottomBar.getVisibility());
    }

    /**
     * Taps delete, confirms with the AlertDialog's positive button, and idles so work posted to
     * the main thread runs.
     */
    private void deleteSelected() {
        folder.findViewById(R.id.menu_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Phone.idle();
    }

    /**
     * Counts every row of the external video table, so deletes are checked in the media store as
     * well as on screen; try-with-resources closes the cursor.
     */
    private int videoRows() {
        try (Cursor cursor = folder.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            return cursor.getCount();
        }
    }

    @Test
    public void deleteRemovesTheSelectedVideosAndTheLastOneTakesTheAlbumOff() throws Exception {
        // Three videos: Movies holds clip_one and Clip_Two, and Camera holds clip_three.
        Device.setUp(Phone.twoFolders(temporary.getRoot()));
        openFolder("Movies");
        RecyclerView albumList = albums.findViewById(R.id.album_recyclerview);
        Phone.row(grid, 0).performLongClick();
        // Deleting row 0 removes Clip_Two: the store goes from 3 rows to 2, the grid to 1 row, and
        // the album list row reads "1 Video".
        deleteSelected();
        assertEquals(2, videoRows());
        assertEquals(1, grid.getAdapter().getItemCount());
        assertEquals("clip_one.mp4", VideoLibrary.albums.get(Phone.album("Movies")).videos.get(0).name);
        assertEquals("1 Video", text(Phone.row(albumList, Phone.album("Movies")), R.id.no_video));

        Phone.row(grid, 0).performLongClick();
        // Deleting the last Movies video finishes the screen and drops the album, so the only
        // album left, at position 0, is Camera with clip_three.
        deleteSelected();
        assertEquals(1, videoRows());
        assertTrue(folder.isFinishing());
        assertEquals(1, VideoLibrary.albums.size());
        assertEquals(1, albumList.getAdapter().getItemCount());
        Phone.row(albumList, 0).performClick();
        VideoListActivity11 camera = Phone.follow(albums, VideoListActivity11.class);
        assertEquals("clip_three.mp4", VideoListActivity11.videoList.get(0).name);
        assertEquals("Camera", ((TextView) camera.findViewById(R.id.tv_tital)).getText().toString());
    }

    @Test
    public void sortByChecksTheSavedOrderSavesTheChoiceAndSorts() {
        // Seven orders, with index 0 selected; tapping one closes the dialog and sorts, putting
        // clip_one first.
        MaterialDialog orders = openMenuDialog(R.id.sort_by);
        assertEquals(7, orders.getItems().size());
        assertEquals(0, orders.getSelectedIndex());
        tap(orders, 0);
        assertFalse(orders.isShowing());
        assertEquals("clip_one.mp4", VideoListActivity11.videoList.get(0).name);

        // Order 2 puts Clip_Two first, and the reopened dialog selects 2, so the choice was saved.
        tap(openMenuDialog(R.id.sort_by), 2);
        assertEquals("Clip_Two.mp4", VideoListActivity11.videoList.get(0).name);
        assertEquals(2, openMenuDialog(R.id.sort_by).getSelectedIndex());

        // 3221225472 is 3 × 1024³, above Integer.MAX_VALUE of 2147483647. Under order 2 this video
        // now leads, so sizes past the int range still order.
        VideoListActivity11.videoList.get(1).size = "3221225472"; // a 3 GB video
        tap(openMenuDialog(R.id.sort_by), 2);
        assertEquals("clip_one.mp4", VideoListActivity11.videoList.get(0).name);
    }

    @Test
    public void fieldsAreStoredAndTheGridFollows() {
        // Six fields. The taps toggle items 2, 4 and 5, and the positive button applies them.
        // After that the location header shows, rows show the full file name and the size, and the
        // thumbnail is off.
        MaterialDialog fields = openMenuDialog(R.id.fields);
        assertEquals(6, fields.getItems().size());
        tap(fields, 2);
        tap(fields, 4);
        tap(fields, 5);
        fields.getActionButton(DialogAction.POSITIVE).performClick();
        View location = folder.findViewById(R.id.location);
        // Idles the main looper until the location header shows.
        Phone.waitUntil(() -> location.getVisibility() == View.VISIBLE);

        View row = freshRow(0);
        assertEquals("Clip_Two.mp4", text(row, R.id.video_name));
        assertEquals(View.VISIBLE, row.findViewById(R.id.size).getVisibility());
        // Clip_Two's size, shown in KB with one decimal.
        assertEquals("28.0 KB", text(row, R.id.size));
        assertNull("the thumbnail field is off", row.findViewById(R.id.video_img).getTag());

        // Reopening shows the stored ticks: item 4 is on and item 0 is off.
        List<Integer> ticked = Arrays.asList(openMenuDialog(R.id.fields).getSelectedIndices());
        assertTrue(ticked.contains(4));
        assertFalse(ticked.contains(0));
    }
}
