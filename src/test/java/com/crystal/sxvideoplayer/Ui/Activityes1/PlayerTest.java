/*
 * Drives the video player screen under Robolectric: each test builds the activity from an intent,
 * clicks its views, sends touch events or runs the main looper's clock forward, then checks the
 * player's source and position, the drawables and texts shown and the preferences left behind. The
 * player, progress bars, surface view and equalizer bars are read through static fields of
 * VideoPlayActivity1. setUp must run first, because the folder intents carry the list its database
 * query returns.
 */
package com.crystal.sxvideoplayer.Ui.Activityes1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.crystal.sxvideoplayer.Extra1.MediaDatabase;
import com.crystal.sxvideoplayer.Extra1.PreferenceHelper;
import com.crystal.sxvideoplayer.Extra1.VideoLibrary;
import com.crystal.sxvideoplayer.Phone;
import com.crystal.sxvideoplayer.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import host.Device;
import model.AlbumItem;
import model.VideoItem;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    @Rule
    public TemporaryFolder temporary = new TemporaryFolder();
    /** Clip_Two.mp4 (15 s, 120x160), then clip_one.mp4 (2 s, 160x120). */
    private ArrayList<VideoItem> videos;
    /**
     * Set on every play() call, so it holds the last activity built; tests use it to pause, stop
     * and destroy that activity themselves.
     */
    private ActivityController<VideoPlayActivity1> controller;

    @Before
    public void setUp() {
        // Must come before the query below, which lists the videos this setup provides; a test
        // wanting other files calls Device.setUp again and queries again.
        Device.setUp(Phone.MEDIA);
        videos = new MediaDatabase(RuntimeEnvironment.getApplication()).getAllVideos();
    }

    private VideoPlayActivity1 play(Intent intent) {
        // Robolectric's setup() takes the activity through create, start, resume and visible, so
        // its views are attached before Phone.idle() runs.
        controller = Robolectric.buildActivity(VideoPlayActivity1.class, intent).setup();
        Phone.idle();
        return controller.get();
    }

    private static Intent intent(String type, int position) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayActivity1.class);
        intent.putExtra("type", type);
        intent.putExtra("position", position);
        return intent;
    }

    private Intent folder(int position) {
        // Group "0" with the whole list from setUp, so position 0 opens Clip_Two and 1 opens
        // clip_one.
        return intent("folder", position).putExtra("group", "0").putExtra("Data", videos);
    }

    private static void after(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void assertPlaying(String path) {
        // The shadow player records setDataSource's argument as a DataSource, so the path is
        // wrapped the same way before comparing.
        assertEquals(DataSource.toDataSource(path), shadowOf(VideoPlayActivity1.mediaPlayer).getDataSource());
        assertTrue(VideoPlayActivity1.mediaPlayer.isPlaying());
    }

    /** The player is at the position, give or take the few milliseconds the main thread took since. */
    private static void assertAt(int position) {
        int now = VideoPlayActivity1.mediaPlayer.getCurrentPosition();
        // Half-open window: for 1500 it accepts 1500 to 1599, never anything before the target.
        assertTrue(now + " is not at " + position, now >= position && now < position + 100);
    }

    private static int shownResource(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A finger put down at one point, moved to another and lifted. */
    private static void drag(View view, float fromX, float fromY, float toX, float toY) {
        long now = SystemClock.uptimeMillis();
        // All three events share one down time, so the view sees one gesture; the move and up
        // follow 10 and 20 ms later at the end point.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    private static void tap(View view) {
        // A drag that doesn't move is a tap; the 400 ms afterwards let work the tap posts with a
        // delay run before the test looks.
        drag(view, 100, 100, 100, 100);
        after(400);
    }

    @Test
    public void itPlaysTheListOfEachSourceType() {
        // Index 0 is the 15 s Clip_Two, index 1 the 2 s clip_one.
        String two = videos.get(0).path;
        String one = videos.get(1).path;
        VideoPlayActivity1 player = play(folder(1));
        assertPlaying(one);
        assertEquals("clip_one", text(player.getWindow().getDecorView(), R.id.title));

        // A file intent brings its own one-item list under "data", here clip_one alone, and plays
        // its index 0.
        play(intent("file", 0).putExtra("pos", 0).putExtra("data", new ArrayList<>(videos.subList(1, 2))));
        assertPlaying(one);

        // lastplay reads no list from the intent but takes group "0" from VideoLibrary.albums, so
        // this album must be in place before play.
        AlbumItem album = new AlbumItem();
        album.videos = videos;
        VideoLibrary.albums = new ArrayList<>(Arrays.asList(album));
        play(intent("lastplay", 1).putExtra("group", "0"));
        assertPlaying(one);

        // List and position come as text here; with "0:1" and "0" the player starts on Clip_Two.
        play(intent("group_file_selected", 0).putExtra("list", "0:1").putExtra("pos", "0"));
        assertPlaying(two);

        // file_selected takes its items from VideoListActivity11.videoList, which must be filled
        // first; with "1:0" it starts on clip_one.
        VideoListActivity11.videoList = videos;
        play(intent("file_selected", 0).putExtra("list", "1:0"));
        assertPlaying(one);
    }

    @Test
    public void aUrlPlaysAndTheMonitorMovesItsLabelsAndBar() {
        String stream = "http://127.0.0.1:9/stream.mp4";
        // Robolectric's shadow player refuses a data source it has no media info for; this gives
        // the stream 5000 ms of duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(stream), new ShadowMediaPlayer.MediaInfo(5000, 0));
        VideoPlayActivity1.surfaceLayoutParams = null; // as when no player screen has shown yet
        VideoPlayActivity1 player = play(intent("URL", 0).putExtra("VURL", stream));
        assertPlaying(stream);
        after(1000);
        // One second of looper time must show as 00:01 and at least 1000 on the bar, whose
        // progress is in milliseconds.
        Phone.waitUntil(() -> player.currentTime.getText().toString().equals("00:01"));
        assertTrue(VideoPlayActivity1.videoProgressBar.getProgress() >= 1000);
        player.findViewById(R.id.fullscreeen_layout).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, player.getRequestedOrientation());
    }

    @Test
    public void theMonitorMovesTheLabelsAndBars() {
        VideoPlayActivity1 player = play(folder(0));
        after(1000);
        Phone.waitUntil(() -> player.currentTime.getText().toString().equals("00:01"));
        // The label shows the 15 s clip's length, and the bar's maximum is that length in
        // milliseconds.
        assertEquals("00:15", player.totalTime.getText().toString());
        int progress = VideoPlayActivity1.videoProgressBar.getProgress();
        // After one second the bar lies in [1000, 2000), and the second bar repeats it exactly.
        assertTrue(progress >= 1000 && progress < 2000);
        assertEquals(15000, VideoPlayActivity1.videoProgressBar.getMax());
        assertEquals(progress, VideoPlayActivity1.videoProgressBar2.getProgress());
    }

    @Test
    public void playPauseSeekRewindAndForward() {
        VideoPlayActivity1 player = play(folder(0));
        ImageView playButton = player.findViewById(R.id.start);
        // Playback starts on its own, so the first click pauses and shows ic_play, the second
        // resumes and shows pause.
        playButton.performClick();
        assertFalse(VideoPlayActivity1.mediaPlayer.isPlaying());
        assertEquals(R.drawable.ic_play, shownResource(playButton));
        playButton.performClick();
        assertTrue(VideoPlayActivity1.mediaPlayer.isPlaying());
        assertEquals(R.drawable.pause, shownResource(playButton));

        // Calls the listener as a user drag would, with fromUser true; setProgress alone would
        // pass false.
        shadowOf(VideoPlayActivity1.videoProgressBar).getOnSeekBarChangeListener().onProgressChanged(VideoPlayActivity1.videoProgressBar, 1500, true);
        Phone.idle();
        assertAt(1500);
        // Forward adds 10 s (1500 to 11500), back takes 10 s off (11500 to 1500); a second back
        // from 1500 stops at 0, not below.
        player.findViewById(R.id.btn_for1).performClick();
        Phone.idle();
        assertAt(11500);
        player.findViewById(R.id.btn_back1).performClick();
        Phone.idle();
        assertAt(1500);
        player.findViewById(R.id.btn_back1).performClick();
        Phone.idle();
        assertAt(0);
    }

    @Test
    public void nextAndPreviousMoveThroughTheListAndLeaveAtEitherEnd() {
        VideoPlayActivity1 player = play(folder(0));
        // Next goes to clip_one and updates the title, previous returns, and previous at the first
        // item finishes the activity instead of wrapping; next at the last item finishes it too.
        player.findViewById(R.id.next_layout).performClick();
        assertPlaying(videos.get(1).path);
        assertEquals("clip_one", text(player.getWindow().getDecorView(), R.id.title));
        player.findViewById(R.id.previous_layout).performClick();
        assertPlaying(videos.get(0).path);
        player.findViewById(R.id.previous_layout).performClick();
        assertTrue(player.isFinishing());

        VideoPlayActivity1 last = play(folder(1));
        last.findViewById(R.id.next_layout).performClick();
        assertTrue(last.isFinishing());
    }

    @Test
    public void completionPlaysTheNextAndLeavesAfterTheLast() {
        VideoPlayActivity1 player = play(folder(0));
        // 15100 ms covers the 15 s clip with slack, so completion has moved on to clip_one; 2100
        // more cover the 2 s clip, and with no next the activity finishes.
        after(15100);
        assertPlaying(videos.get(1).path);
        assertFalse(player.isFinishing());
        after(2100);
        assertTrue(player.isFinishing());
        controller.pause().stop().destroy();
        // Checked after destroy, so ending the lifecycle must also shut the scheduler down.
        assertTrue(player.scheduler.isShutdown());
    }

    @Test
    public void anUnplayableFileShowsTheErrorAndOkGoesOn() throws Exception {
        File folder = temporary.newFolder();
        // The clips are copied so the new setup has playable files; broken.mp4 holds plain text.
        for (VideoItem video : videos) {
            Files.copy(new File(video.path).toPath(), new File(folder, new File(video.path).getName()).toPath());
        }
        File broken = new File(folder, "broken.mp4");
        Files.write(broken.toPath(), "not a video".getBytes());
        Device.setUp(folder);
        ArrayList<VideoItem> list = new MediaDatabase(RuntimeEnvironment.getApplication()).getAllVideos();
        VideoItem unplayable = new VideoItem();
        unplayable.path = broken.getPath();
        unplayable.title = "broken";
        // Inserted by hand at index 1, so next from index 0 reaches it and index 2 is the video
        // after it.
        list.add(1, unplayable);

        VideoPlayActivity1 player = play(intent("folder", 0).putExtra("group", "0").putExtra("Data", list));
        player.findViewById(R.id.next_layout).performClick();
        // The error dialog is titled with the item's title, and its positive button moves on to
        // the following video.
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("broken", shadowOf(error).getTitle().toString());
        error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Phone.idle();
        assertPlaying(list.get(2).path);
    }

    @Test
    public void aTapShowsTheControlsForThreeSecondsAndLockIgnoresTaps() {
        VideoPlayActivity1 player = play(folder(0));
        // After this pause the controls are showing, so the first tap hides them and the second
        // shows them again for 3000 ms.
        player.findViewById(R.id.start).performClick();
        View main = player.findViewById(R.id.main_layout);
        View controls = player.findViewById(R.id.bottom_control);
        tap(main);
        assertEquals(View.GONE, controls.getVisibility());
        tap(main);
        assertEquals(View.VISIBLE, controls.getVisibility());
        after(3000);
        assertEquals(View.GONE, controls.getVisibility());

        tap(main);
        // Lock hides the controls as INVISIBLE, not GONE, and shows the unlock view; taps while
        // locked change nothing, and unlock brings the controls back.
        player.findViewById(R.id.lock_view).performClick();
        assertEquals(View.INVISIBLE, controls.getVisibility());
        assertEquals(View.VISIBLE, player.findViewById(R.id.ivunlock_view).getVisibility());
        tap(main);
        assertEquals(View.INVISIBLE, controls.getVisibility());
        player.findViewById(R.id.ivunlock_view).performClick();
        assertEquals(View.VISIBLE, controls.getVisibility());
    }

    @Test
    public void theScaleControlCyclesAndFullscreenTogglesOrientation() {
        VideoPlayActivity1 player = play(folder(1));
        View scale = player.findViewById(R.id.scale_layout);
        ImageView ratio = player.findViewById(R.id.ratio);
        // clip_one is 160x120, so clicks give its own size, then the screen width with a 4:3
        // height, then a width of 800, then a height from the screen width, each with its own
        // icon.
        int screenWidth = player.getResources().getDisplayMetrics().widthPixels;
        scale.performClick();
        assertEquals(160, VideoPlayActivity1.surfaceView.getLayoutParams().width);
        assertEquals(120, VideoPlayActivity1.surfaceView.getLayoutParams().height);
        assertEquals(R.drawable.scale, shownResource(ratio));
        scale.performClick();
        assertEquals(screenWidth, VideoPlayActivity1.surfaceView.getLayoutParams().width);
        assertEquals(screenWidth * 3 / 4, VideoPlayActivity1.surfaceView.getLayoutParams().height);
        assertEquals(R.drawable.original, shownResource(ratio));
        scale.performClick();
        assertEquals(800, VideoPlayActivity1.surfaceView.getLayoutParams().width);
        assertEquals(R.drawable.zoom, shownResource(ratio));
        scale.performClick();
        // The two height checks round differently: for a 322 px width, 322 * 3 / 4 is 241 but 322
        // / 4 * 3 is 240.
        assertEquals(screenWidth / 4 * 3, VideoPlayActivity1.surfaceView.getLayoutParams().height);
        assertEquals(R.mipmap.ic_ratio, shownResource(ratio));

        // Fullscreen switches between sensor landscape and sensor portrait; back in portrait the
        // surface returns to the clip's 160 px width.
        player.findViewById(R.id.fullscreeen_layout).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, player.getRequestedOrientation());
        player.findViewById(R.id.fullscreeen_layout).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, player.getRequestedOrientation());
        assertEquals(160, VideoPlayActivity1.surfaceView.getLayoutParams().width);
    }

    @Test
    public void dragsChangeBrightnessVolumeAndPositionAndAPinchZooms() {
        VideoPlayActivity1 player = play(folder(0));
        View main = player.findViewById(R.id.main_layout);
        float width = player.getResources().getDisplayMetrics().widthPixels;
        // A drag up near the left edge changes brightness; without write-settings permission the
        // setting stays 0 and a dialog asks for it.
        drag(main, 20, 300, 21, 200);
        assertEquals(0, Settings.System.getInt(player.getContentResolver(), "screen_brightness", 0));
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Phone.idle();
        // Its positive button opens the system's write-settings screen; once permission is
        // granted, the same drag sets brightness to 10 and one near the right edge raises music
        // volume.
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(player).getNextStartedActivity().getAction());
        Device.setWriteSettings(AppOpsManager.MODE_ALLOWED);
        drag(main, 20, 300, 21, 200);
        assertEquals(10, Settings.System.getInt(player.getContentResolver(), "screen_brightness", 0));

        AudioManager audio = (AudioManager) player.getSystemService(Context.AUDIO_SERVICE);
        int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        drag(main, width - 20, 300, width - 21, 200);
        assertTrue(audio.getStreamVolume(AudioManager.STREAM_MUSIC) > volume);

        int before = VideoPlayActivity1.mediaPlayer.getCurrentPosition();
        long now = SystemClock.uptimeMillis();
        // A 40 px move right with the finger still down seeks about 2000 ms forward, checked in
        // [2000, 2300); the player is muted until the finger lifts.
        main.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 200, 0));
        main.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 140, 201, 0));
        Phone.idle();
        int moved = VideoPlayActivity1.mediaPlayer.getCurrentPosition() - before;
        assertTrue(moved >= 2000 && moved < 2300);
        assertEquals(0f, shadowOf(VideoPlayActivity1.mediaPlayer).getLeftVolume(), 0f);
        main.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 140, 201, 0));
        assertEquals(1f, shadowOf(VideoPlayActivity1.mediaPlayer).getLeftVolume(), 0f);

        // Spreading two fingers from 300 to 450 px zooms: the percentage label shows and the
        // surface grows wider than the screen.
        pinch(main, 300, 450);
        assertEquals(View.VISIBLE, player.zoomPercentage.getVisibility());
        assertTrue(player.zoomPercentage.getText().toString().endsWith("%"));
        assertTrue(VideoPlayActivity1.surfaceView.getLayoutParams().width > width);
    }

    /** Two fingers that move apart from one span to a wider one. */
    private static void pinch(View view, float fromSpan, float toSpan) {
        long now = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] fingers = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        fingers[1].id = 1;
        // One span per event: first finger down, second finger down at the same span, then moves
        // to halfway and to the end, so 300, 300, 375, 450 for the call above.
        float[][] steps = {{fromSpan}, {fromSpan}, {(fromSpan + toSpan) / 2}, {toSpan}};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE};
        for (int i = 0; i < actions.length; i++) {
            MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
            // Both fingers sit at y 300, centred on x 160 with half the span on each side; the
            // first event holds only finger 0.
            at[0].x = 160 - steps[i][0] / 2;
            at[1].x = 160 + steps[i][0] / 2;
            at[0].y = at[1].y = 300;
            int count = i == 0 ? 1 : 2;
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 20, actions[i], count, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0));
        }
    }

    @Test
    public void theEqualizerTakesAPresetAndBandLevels() {
        VideoPlayActivity1 player = play(folder(0));
        player.findViewById(R.id.ivMore).performClick();
        assertEquals(View.VISIBLE, VideoPlayActivity1.equalizerLayout.getVisibility());
        player.presetSpinner.setSelection(3);
        Phone.idle();
        assertEquals(View.VISIBLE, VideoPlayActivity1.equalizerLayout.getVisibility());
        assertEquals(3, player.equalizer.getCurrentPreset());
        // A band bar's progress plus bandLevelMin is the level, so preset 3 leaves the first band
        // at 0.
        assertEquals(0, VideoPlayActivity1.equalizerBand1.getProgress() + player.bandLevelMin);
        // Moving the second bar to 2000 sets band 1 to 500 by the same rule, which holds when
        // bandLevelMin is -1500.
        VideoPlayActivity1.equalizerBand2.setProgress(2000);
        assertEquals(500, player.equalizer.getBandLevel((short) 1));

    }

    @Test
    public void aSavedPositionIsOfferedAgainAndLeavingSavesTheLastPlayed() {
        PreferenceHelper.setString(RuntimeEnvironment.getApplication(), "SHOW_RESUME1", "0");
        // Plays Clip_Two to 1200 ms and leaves by back and destroy; the keys then hold list
        // position "0", group "0" and the clip's path, not the milliseconds.
        VideoPlayActivity1 player = play(folder(0));
        VideoPlayActivity1.mediaPlayer.seekTo(1200);
        Phone.idle();
        player.onBackPressed();
        controller.pause().stop().destroy();
        assertEquals("0", PreferenceHelper.getString(player, "LAST_POSITON1"));
        assertEquals("0", PreferenceHelper.getString(player, "LAST_GROUP_POSITON1"));
        assertEquals(videos.get(0).path, PreferenceHelper.getString(player, "LAST_VIDEO_PATH1"));

        play(folder(0));
        // On the next start a dialog titled with the clip asks; its negative button resumes at
        // 1200 ms and keeps playing.
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Clip_Two", shadowOf(ask).getTitle().toString());
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Phone.idle();
        assertAt(1200);
        assertTrue(VideoPlayActivity1.mediaPlayer.isPlaying());
    }

    @Test
    public void theInfoControlShowsTheVideosDetails() {
        VideoPlayActivity1 player = play(folder(1));
        player.findViewById(R.id.ivInfo).performClick();
        Dialog info = ShadowDialog.getLatestDialog();
        VideoItem video = videos.get(1);
        assertEquals(video.date, text(info.getWindow().getDecorView(), R.id.txt_date));
        // The size must match formatFileSize of the file's length, and the resolution reads
        // 160x120 for clip_one.
        assertEquals(VideoPlayActivity1.formatFileSize(new File(video.path).length()), text(info.getWindow().getDecorView(), R.id.txt_size));
        assertEquals("160x120", text(info.getWindow().getDecorView(), R.id.txt_resolution));
        assertEquals(video.path, text(info.getWindow().getDecorView(), R.id.txt_location));
        info.findViewById(R.id.txt_ok).performClick();
        assertFalse(info.isShowing());
    }

    @Test
    public void timesAndSizesAreFormattedAsShown() {
        // Under an hour the time is mm:ss (65000 ms is 01:05); from an hour up it is h:mm:ss
        // (3725000 ms is 1 h 2 min 5 s).
        assertEquals("01:05", VideoPlayActivity1.formatTime(65000));
        assertEquals("1:02:05", VideoPlayActivity1.formatTime(3725000));
        // 1024 still shows in bytes with one decimal, so KB starts above 1024; 1572864 is 1.5
        // times 1048576, so 1.5 MB.
        assertEquals("1024.0 B", VideoPlayActivity1.formatFileSize(1024));
        assertEquals("1.5 MB", VideoPlayActivity1.formatFileSize(1572864));
        // A bare "0" for zero bytes, and 1.5 KB for 1536, which is 1.5 times 1024.
        assertEquals("0", MainActivity1.formatSize(0));
        assertEquals("1.5 KB", MainActivity1.formatSize(1536));
    }

    @Test
    public void theFrameControlTogglesTheBackgroundFrame() {
        VideoPlayActivity1 player = play(folder(0));
        player.findViewById(R.id.disVideo).performClick();
        assertEquals(View.VISIBLE, player.findViewById(R.id.frmBack).getVisibility());
        player.findViewById(R.id.disVideo).performClick();
        assertEquals(View.GONE, player.findViewById(R.id.frmBack).getVisibility());
    }
}
