/*
 * Helpers the tests use to act as a user of the phone under Robolectric, running the main looper
 * by hand. follow takes the next intent an activity started, checks its target and builds that
 * activity with it. openAlbumList chains the start screen to the album list, with waitUntil
 * holding until the list has an album. row lays out a RecyclerView to reach a row. SERVER is
 * created when the class loads and stays for the whole run, so its request count carries across
 * tests.
 */
package com.crystal.sxvideoplayer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import api.AppConstants;
import com.crystal.sxvideoplayer.Extra1.VideoLibrary;
import com.crystal.sxvideoplayer.SplashExit.Activity.MainActivity;
import com.crystal.sxvideoplayer.Ui.Activityes1.MainActivity1;
import host.ExitServer;

/** What the tests do as a user of the phone. */
public final class Phone {
    /** The exit-apps server; started before the app first reads its address. */
    public static final ExitServer SERVER = startServer();

    /** Two short videos, clip_one.mp4 (2 s) and Clip_Two.mp4 (15 s), in one folder. */
    public static final File MEDIA = new File("src/test/resources/media").getAbsoluteFile();

    private Phone() {
    }

    /** Two video folders under root: Movies (clip_one.mp4, Clip_Two.mp4) and Camera (clip_three.mp4). */
    public static File twoFolders(File root) throws IOException {
        // mkdirs results are not checked, and Files.copy throws if a target already exists, so
        // root must not yet hold these names. clip_three.mp4 is a byte copy of clip_one.mp4.
        File movies = new File(root, "Movies");
        File camera = new File(root, "Camera");
        movies.mkdirs();
        camera.mkdirs();
        Files.copy(new File(MEDIA, "Clip_Two.mp4").toPath(), new File(movies, "Clip_Two.mp4").toPath());
        Files.copy(new File(MEDIA, "clip_one.mp4").toPath(), new File(movies, "clip_one.mp4").toPath());
        Files.copy(new File(MEDIA, "clip_one.mp4").toPath(), new File(camera, "clip_three.mp4").toPath());
        return root;
    }

    /** The position of the album of the folder in the album list. */
    public static int album(String folderName) {
        // Compares the last path component of each album's name, so the first album whose folder
        // has that name wins; a miss fails the test.
        for (int i = 0; i < VideoLibrary.albums.size(); i++) {
            if (new File(VideoLibrary.albums.get(i).name).getName().equals(folderName)) {
                return i;
            }
        }
        throw new AssertionError("no album " + folderName);
    }

    private static ExitServer startServer() {
        try {
            // A failure here is rethrown unchecked because this runs in a static initializer; it
            // surfaces as ExceptionInInitializerError when Phone first loads.
            return ExitServer.start(AppConstants.EXIT_KEY);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Lets the main thread run what is due, as after a tap on a dialog's button. */
    public static void idle() {
        // Runs only tasks already due; the looper's clock does not move.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main thread run until the condition holds, while work on other threads goes on. */
    public static void waitUntil(BooleanSupplier condition) {
        // Allows ten seconds of wall-clock time, checked between polls; work already due runs once
        // before the first check.
        long end = System.currentTimeMillis() + 10000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                // Sleeps 20 ms so other threads make progress, then idles to deliver what they
                // posted to the main thread.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Starts the screen that the activity asked to start, as the system does. */
    public static <T extends Activity> T follow(Activity from, Class<T> screen) {
        // getNextStartedActivity removes the intent from the queue, so each started activity can
        // be followed only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was started", intent);
        if (!intent.getComponent().getClassName().equals(screen.getName())) {
            fail("started " + intent.getComponent().getClassName());
        }
        // Passes the same intent in, so the new activity sees its extras; idling afterwards runs
        // work it posted during setup.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Opens the album list from the start screen, as a user does, once its scan is done. */
    public static MainActivity1 openAlbumList() {
        MainActivity start = Robolectric.buildActivity(MainActivity.class).setup().get();
        start.findViewById(R.id.start).performClick();
        MainActivity1 albums = follow(start, MainActivity1.class);
        // videoAdapter is static; waiting for a row means the album list has received at least one
        // album.
        waitUntil(() -> MainActivity1.videoAdapter.getItemCount() > 0);
        return albums;
    }

    /** The row view at a position of a list that has been laid out. */
    public static View row(RecyclerView list, int position) {
        // Measures the list at exactly 480 by 2000 pixels and lays it out so holders exist. A
        // position outside that area has no holder, and the lookup returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
