/*
 * Robolectric tests of the exit screen, BackActivity, which the start screen starts on a back
 * press. Before each test the device is set up on the media folder and the shared exit server is
 * given two apps. openExitScreen then presses back on a fresh MainActivity and follows the intent
 * it started. The tests check the grid built from the server's answer, the JSON and fetch time
 * cached under "exit_json" and "time_of_get_app_EXIT", the reuse of that cache, a single request
 * on an empty answer, and the rating dialog that a second back press opens. SERVER is static, so
 * its request count runs on across tests and each test compares it with a count it read first.
 */
package com.crystal.sxvideoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.crystal.sxvideoplayer.SplashExit.Activity.BackActivity;
import com.crystal.sxvideoplayer.SplashExit.Activity.MainActivity;
import com.crystal.sxvideoplayer.SplashExit.Activity.ThankYouActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;

import app.prefs.AppPrefs;
import host.Device;
import host.ExitServer;

@RunWith(RobolectricTestRunner.class)
public class ExitScreenTest {
    /**
     * Both server apps use this icon; the path is relative, so the tests must run from the module
     * directory.
     */
    private static final File ICON = new File("src/main/res/mipmap/ic_launcher.png");

    @Before
    public void setUp() {
        Device.setUp(Phone.MEDIA);
        Phone.SERVER.setApps(Arrays.asList(
                new ExitServer.App("Music Player", "market://details?id=example.music", ICON),
                new ExitServer.App("Photo Editor", "market://details?id=example.photo", ICON)));
    }

    /**
     * setup() takes MainActivity through create, start and resume before the back press;
     * Phone.follow fails the test unless that press started BackActivity.
     */
    private static BackActivity openExitScreen() {
        MainActivity start = Robolectric.buildActivity(MainActivity.class).setup().get();
        start.onBackPressed();
        return Phone.follow(start, BackActivity.class);
    }

    /**
     * Formats a time hoursAgo hours back in the pattern these tests store under
     * time_of_get_app_EXIT; for example 5 gives now minus 18,000,000 ms. hoursAgo is a long, so
     * the product is computed without int overflow.
     */
    private static String savedAt(long hoursAgo) {
        return new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(new Date(System.currentTimeMillis() - hoursAgo * 3600000));
    }

    @Test
    public void theGridComesFromTheServerIsCachedAndATapOpensTheApp() {
        BackActivity exit = openExitScreen();
        GridView grid = exit.findViewById(R.id.gvAppList);
        // The adapter is set only once the server's answer arrives, so the test idles the main
        // looper until it appears.
        Phone.waitUntil(() -> grid.getAdapter() != null);
        assertEquals(2, grid.getAdapter().getCount());
        // Inflates a fresh row for position 1, the second app, with no view to reuse.
        TextView name = grid.getAdapter().getView(1, null, grid).findViewById(R.id.app_name);
        assertEquals("Photo Editor", name.getText().toString());
        assertTrue(AppPrefs.getPref("exit_json").contains("Photo Editor"));
        assertTrue(!AppPrefs.getPref("time_of_get_app_EXIT").isEmpty());

        // Taps position 1 with id 1; the started intent's data must be that app's market link.
        grid.performItemClick(null, 1, 1);
        assertEquals(Uri.parse("market://details?id=example.photo"), shadowOf(exit).getNextStartedActivity().getData());
    }

    @Test
    public void theCacheServesForSixHoursThenTheServerIsAskedAgain() {
        // One cached app against the server's two, so a count of 1 shows that the cache was used.
        String cached = "{\"data\":[{\"application_name\":\"Cached App\",\"application_link\":\"market://details?id=example.cached\",\"icon\":\"c.png\"}]}";
        AppPrefs.getInstance(org.robolectric.RuntimeEnvironment.getApplication());
        AppPrefs.putPref("exit_json", cached);
        // Five hours is within the six hours the test name gives; the seven hours set further down
        // is past it.
        AppPrefs.putPref("time_of_get_app_EXIT", savedAt(5));
        int asked = Phone.SERVER.listRequests();
        GridView grid = openExitScreen().findViewById(R.id.gvAppList);
        Phone.waitUntil(() -> grid.getAdapter() != null);
        assertEquals(1, grid.getAdapter().getCount());
        // An unchanged count means no list request went out.
        assertEquals(asked, Phone.SERVER.listRequests());

        AppPrefs.putPref("time_of_get_app_EXIT", savedAt(7));
        GridView fresh = openExitScreen().findViewById(R.id.gvAppList);
        // Waits for the server's two apps, not just for an adapter, because the stale cache holds
        // only one.
        Phone.waitUntil(() -> fresh.getAdapter() != null && fresh.getAdapter().getCount() == 2);
        assertTrue(AppPrefs.getPref("exit_json").contains("Photo Editor"));
    }

    @Test
    public void anEmptyAnswerIsAskedForOnlyOnce() throws Exception {
        Phone.SERVER.answerEmpty();
        int asked = Phone.SERVER.listRequests();
        openExitScreen();
        // The fetch time is written once the empty answer has been handled.
        Phone.waitUntil(() -> !AppPrefs.getPref("time_of_get_app_EXIT").isEmpty());
        // Gives a repeated request time to reach the server before exactly one new request is
        // counted.
        Thread.sleep(300);
        assertEquals(asked + 1, Phone.SERVER.listRequests());
    }

    /**
     * Returns the resource id the view's drawable was built from, read through its shadow, so the
     * star images can be told apart.
     */
    private static int shownResource(ImageView view) {
        Drawable drawable = view.getDrawable();
        return shadowOf(drawable).getCreatedFromResId();
    }

    @Test
    public void theRatingDialogStarsThankAndOpenTheStore() {
        BackActivity exit = openExitScreen();
        // A back press on the exit screen shows the rating dialog, which is read back as the
        // latest dialog.
        exit.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Three stars: the first and third show filled images and the fourth stays empty. A
        // thank-you toast shows and nothing is started.
        dialog.findViewById(R.id.smile_3).performClick();
        assertEquals(R.drawable.str_rate1, shownResource(dialog.findViewById(R.id.smile_1)));
        assertEquals(R.drawable.str_rate3, shownResource(dialog.findViewById(R.id.smile_3)));
        assertEquals(R.drawable.s_rate, shownResource(dialog.findViewById(R.id.smile_4)));
        assertEquals("Thank You For given Review..", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(exit).getNextStartedActivity());

        // Five stars also fill the fourth and open this app's own store page.
        dialog.findViewById(R.id.smile_5).performClick();
        assertEquals(R.drawable.str_rate4, shownResource(dialog.findViewById(R.id.smile_4)));
        Intent store = shadowOf(exit).getNextStartedActivity();
        assertEquals(Uri.parse("market://details?id=com.crystal.sxvideoplayer"), store.getData());
    }

    @Test
    public void noGoesBackToTheStartScreen() {
        BackActivity exit = openExitScreen();
        exit.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_no).performClick();
        // Fails unless No started MainActivity.
        Phone.follow(exit, MainActivity.class);
    }

    @Test
    public void yesThanksAndLeaves() {
        BackActivity exit = openExitScreen();
        exit.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        ThankYouActivity thanks = Phone.follow(exit, ThankYouActivity.class);
        // follow took the ThankYouActivity intent off the queue, so a null here means Yes started
        // nothing else.
        assertNull("one thank-you screen", shadowOf(exit).getNextStartedActivity());
        TextView text = (TextView) ((android.view.ViewGroup) thanks.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(thanks.getString(R.string.thank_you), text.getText().toString());
        // Runs three seconds of main-looper time, after which the thank-you screen has finished
        // itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(thanks.isFinishing());
    }
}
