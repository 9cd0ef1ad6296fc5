/*
 * Robolectric tests of the start screen, MainActivity, which is built fresh after the device is
 * set up on the media folder. The tests tap its start, rate, privacy, more and share buttons and
 * check the intent or toast each one gives. They also check the native ad shown in place of the
 * banner, and press back both online and offline. goOffline clears the active network so the app
 * sees no connection; until a test calls it, Robolectric reports a connected network.
 */
package com.crystal.sxvideoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import com.crystal.sxvideoplayer.SplashExit.Activity.BackActivity;
import com.crystal.sxvideoplayer.SplashExit.Activity.MainActivity;
import com.crystal.sxvideoplayer.SplashExit.Activity.WebActivity;
import com.crystal.sxvideoplayer.Ui.Activityes1.MainActivity1;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import api.AppConstants;
import host.Device;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {
    private MainActivity start;

    @Before
    public void setUp() {
        Device.setUp(Phone.MEDIA);
        start = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static void goOffline() {
        Application app = RuntimeEnvironment.getApplication();
        // A null active network makes getActiveNetworkInfo return null.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    @Test
    public void startOpensTheAlbumListOnceStorageIsGranted() {
        // With storage read denied, start asks for it with request code 3, and the shadow records
        // the permission request as a started activity.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        start.findViewById(R.id.start).performClick();
        assertEquals(3, shadowOf(start).getLastRequestedPermission().requestCode);
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(start).getLastRequestedPermission().requestedPermissions[0]);
        // Reading that intent takes it off the queue, so follow below sees the album list's
        // intent.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(start).getNextStartedActivity().getAction());

        // Once the permission is granted, the same tap opens MainActivity1.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        start.findViewById(R.id.start).performClick();
        Phone.follow(start, MainActivity1.class);
    }

    @Test
    public void rateOpensTheStorePageOrSaysWhyNot() {
        start.findViewById(R.id.rate).performClick();
        Intent store = shadowOf(start).getNextStartedActivity();
        assertEquals(Uri.parse("market://details?id=com.crystal.sxvideoplayer"), store.getData());

        // With activity checks on, Robolectric throws ActivityNotFoundException for an intent that
        // nothing resolves, and the app answers with a toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        start.findViewById(R.id.rate).performClick();
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());

        // Offline, the rate button gives a connection toast instead.
        goOffline();
        start.findViewById(R.id.rate).performClick();
        assertEquals("Chek Your Internet Connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void privacyShowsThePolicy() {
        start.findViewById(R.id.privacy).performClick();
        WebActivity web = Phone.follow(start, WebActivity.class);
        // The WebView is the content view's first child, and its shadow records the last URL
        // loaded.
        WebView page = (WebView) ((android.view.ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(AppConstants.PRIVACY_POLICY_LINK, shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void moreAndShare() throws Exception {
        start.findViewById(R.id.more).performClick();
        assertEquals(Uri.parse(AppConstants.MORE_APPS_LINK), shadowOf(start).getNextStartedActivity().getData());

        // A plain file where the store's directory would go makes saving the picture fail, so
        // share falls back to text with no stream.
        File store = new File(start.getCacheDir(), "media-store");
        store.createNewFile(); // the image store cannot write the picture
        start.findViewById(R.id.share).performClick();
        Intent textOnly = shadowOf(start).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(AppConstants.SHARE_TEXT, textOnly.getStringExtra(Intent.EXTRA_TEXT));
        assertNull(textOnly.getParcelableExtra(Intent.EXTRA_STREAM));
        // Replacing the file with a directory lets the picture be saved.
        store.delete();
        store.mkdirs();

        start.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(start).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(AppConstants.SHARE_TEXT, send.getStringExtra(Intent.EXTRA_TEXT));
        // The shared picture is a content Uri with authority "media".
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", image.getScheme());
        assertEquals("media", image.getAuthority());
    }

    @Test
    public void theNativeAdReplacesTheBanner() {
        // The banner is hidden, while the placeholder holds a native ad view.
        assertEquals(View.GONE, start.findViewById(R.id.banner_layout).getVisibility());
        android.widget.FrameLayout slot = start.findViewById(R.id.fl_adplaceholder);
        assertEquals(View.VISIBLE, slot.getVisibility());
        assertTrue(slot.getChildAt(0) instanceof UnifiedNativeAdView);
    }

    @Test
    public void backOpensTheExitScreenWhenOnline() {
        // Online, back starts the exit screen and finishes the start screen.
        start.onBackPressed();
        Phone.follow(start, BackActivity.class);
        assertTrue(start.isFinishing());
    }

    @Test
    public void backOfflineWithoutCacheNeedsTwoPressesWithinTwoSeconds() {
        // Offline with no cached exit list, the first press only shows a toast.
        goOffline();
        start.onBackPressed();
        assertFalse(start.isFinishing());
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        // Three seconds is past the two-second window, so the next press counts as a first one
        // again.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        start.onBackPressed();
        assertFalse(start.isFinishing());
        // A second press inside the window finishes the screen.
        start.onBackPressed();
        assertTrue(start.isFinishing());
    }
}
