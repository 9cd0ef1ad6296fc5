/*
 * Shows an exit screen with a grid of other apps taken from a cached JSON list. Back presses on
 * this screen open a dialog with five rating icons and Yes/No buttons. onCreate starts an
 * interstitial load and calls decideExitAction, which reads the stored fetch time from AppPrefs. A
 * recent time or no network leads to showExitAds; otherwise fetchExitAds runs, and its callback
 * stores the answer and the time and calls decideExitAction again. showExitAds turns the "data"
 * array into the three static lists, sets an AppListAdapter on the grid and installs the tap
 * handler that opens an app's link.
 */
package com.crystal.sxvideoplayer.SplashExit.Activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import adapter.AppListAdapter;
import api.AppConstants;
import api.HttpRequest;
import app.prefs.AppPrefs;

import com.crystal.sxvideoplayer.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BackActivity extends AppCompatActivity {
    /**
     * Three parallel lists in which index i of each describes the same app. They are static, so
     * they outlive this activity and are cleared and refilled only when a non-empty "data" array
     * is parsed.
     */
    public static ArrayList<String> imageUrls = new ArrayList<>();
    public static ArrayList<String> appNames = new ArrayList<>();
    public static ArrayList<String> appLinks = new ArrayList<>();
    /**
     * Set only by the fetch callback and never cleared; showExitAds reads it so an empty list does
     * not trigger fetch after fetch.
     */
    private boolean exitDataLoaded = false;
    GridView appGrid;
    private InterstitialAd interstitialAd;
    /**
     * Set to true when the interstitial sends the user out of the app.
     */
    boolean adDismissed = false;
    /**
     * The URI of the most recently tapped app link.
     */
    private Uri pendingUri;
    /**
     * Whole hours since the stored fetch time, rounded down; 0 when the stored time cannot be
     * parsed.
     */
    private int hoursSinceExit;
    private AppPrefs prefs;

    /**
     * A null active network counts as offline; a network that is still connecting counts as
     * available.
     */
    private boolean isNetworkAvailable() {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    private void fetchExitAds() {
        // The request is started on a new thread rather than on the caller's thread.
        new Thread(() -> {
            String path = "exit_15/" + AppConstants.EXIT_KEY;
            HttpRequest.send(path, (code, response) -> {
                // Set before decideExitAction so that showExitAds, on an empty answer or an empty
                // "data" array, does not start another fetch.
                this.exitDataLoaded = true;
                System.out.println("Response-" + response);
                System.out.println("Code-" + code);
                // The raw body is cached as is, even when empty; showExitAds decides later whether
                // it holds usable data.
                prefs.putPref("exit_json", response);
                Calendar cal = Calendar.getInstance();
                // The fetch time is stored in the same pattern that decideExitAction parses back,
                // so the two must stay identical.
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                String currentDateandTime = sdf.format(cal.getTime());
                prefs.putPref("time_of_get_app_EXIT", currentDateandTime);
                decideExitAction();
            });
        }).start();
    }

    /**
     * Chooses between the cached list and a new fetch from the age of the last fetch, and is also
     * the callback target after each fetch.
     */
    private void decideExitAction() {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        // The current time is formatted and parsed with the same pattern as the stored one, so
        // both lose their milliseconds alike.
        String currentDateandTime = sdf.format(cal.getTime());
        String saveDateAndTime = prefs.getPref("time_of_get_app_EXIT");
        try {
            Date date1 = sdf.parse(currentDateandTime);
            // When no time is stored yet or it cannot be parsed, the catch below sets 0 hours, so
            // the cached list, possibly empty, is tried first.
            Date date2 = sdf.parse(saveDateAndTime);
            long difference = date1.getTime() - date2.getTime();
            // Example: saved at 10:00 and now 15:59 gives 21,540,000 ms, which is 5 after integer
            // division, so the cache is used; at 16:00 it is 6 and a fetch starts.
            hoursSinceExit = (int) (difference / (1000 * 60 * 60));
        } catch (Exception ex) {
            ex.printStackTrace();
            hoursSinceExit = 0;
        }
        // The cached list is reused for six hours or while offline
        if ((hoursSinceExit >= 0 && hoursSinceExit < 6) || !isNetworkAvailable()) {
            showExitAds();
        } else {
            // Reached when the age is 6 hours or more, or negative, and the device is online.
            fetchExitAds();
        }
    }

    /**
     * May run on the fetch callback's thread, so only the adapter assignment is posted to the UI
     * thread.
     */
    private void showExitAds() {
        String exitJson = prefs.getPref("exit_json");
        // As for an empty "data" array, an empty answer is fetched again only before this
        // screen's own fetch has answered.
        if (TextUtils.isEmpty(exitJson)) {
            if (!exitDataLoaded) {
                fetchExitAds();
            }
        } else {
            try {
                // A body that is not JSON or has no "data" array throws JSONException, which is
                // only logged, and the grid keeps whatever adapter it had. A missing field in one
                // entry also throws, leaving the lists holding only the entries before it.
                JSONObject jsonObject = new JSONObject(exitJson);
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                // Old entries are cleared only when new ones exist, so an empty array keeps the
                // lists from an earlier parse.
                if (jsonArray.length() > 0) {
                    imageUrls.clear();
                    appNames.clear();
                    appLinks.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        String appName = object.getString("application_name");
                        String appLink = object.getString("application_link");
                        String icon = object.getString("icon");
                        System.out.println("photo_name -" + appName);
                        System.out.println("photo_link -" + appLink);
                        System.out.println("photo_icon -" + icon);
                        // The server sends only icon file names, so each one is joined onto the
                        // server's image path.
                        imageUrls.add(AppConstants.BASE_URL + "images/" + icon);
                        appNames.add(appName);
                        appLinks.add(appLink);
                    }
                    // The adapter takes the lists in the order links, images, names.
                    final AppListAdapter adapter = new AppListAdapter(this, appLinks, imageUrls, appNames);
                    runOnUiThread(() -> {
                        appGrid.setAdapter(adapter);
                    });
                } else if (!exitDataLoaded) {
                    fetchExitAds();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Installed on every call, replacing any earlier listener, whether or not anything was
        // parsed.
        appGrid.setOnItemClickListener((parent, view, position, id) -> {
            // Wrap positions beyond the list back into its range
            if ((position / appLinks.size()) > 0) {
                // Example: with 4 links, position 9 gives 9 / 4 = 2, so position becomes 9 - 8 =
                // 1. Positions 0 to 3 skip this block.
                position = position - (appLinks.size() * (position / appLinks.size()));
                pendingUri = Uri.parse(appLinks.get(position));
            }
            pendingUri = Uri.parse(appLinks.get(position));
            // Opened with ACTION_VIEW; if no activity can handle the link, the toast appears
            // instead of a crash.
            Intent intent = new Intent(Intent.ACTION_VIEW, pendingUri);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(BackActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
            }

        });
    }

    /**
     * Requests a fresh ad for the single InterstitialAd. It is called at creation and again after
     * each close, because a shown interstitial must be reloaded before it can be shown again.
     */
    final void loadInterstitial() {

        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * prefs and appGrid must be assigned before decideExitAction, which reads both.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_back);
        // Hides the status bar for this screen.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        interstitialAd.setAdListener(new AdListener() {
            public final void onAdOpened() {
            }

            public final void onAdLeftApplication() {
                adDismissed = true;
            }

            public final void onAdClosed() {
                // A new ad is requested first, then the thank-you screen opens on top; this
                // activity is not finished here.
                loadInterstitial();
                Intent intent = new Intent(BackActivity.this, ThankYouActivity.class);
                startActivity(intent);
            }

            public final void onAdFailedToLoad(int i) {
                Log.e("", "onAdFailedToLoad: " + i);
            }
        });

        loadInterstitial();
        this.prefs = AppPrefs.getInstance(this);
        appGrid = findViewById(R.id.gvAppList);
        decideExitAction();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Back never leaves directly: a fresh dialog is built on each press, and only its buttons lead
     * away from this screen.
     */
    @Override
    public void onBackPressed() {
        Dialog dialog = new Dialog(this, R.style.MyDialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.backdlg);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.windowAnimations = R.style.DialogAnimation;
        ImageView btnYes = dialog.findViewById(R.id.btn_yes);
        ImageView btnNo = dialog.findViewById(R.id.btn_no);
        final ImageView smile_1 = dialog.findViewById(R.id.smile_1);
        final ImageView smile_2 = dialog.findViewById(R.id.smile_2);
        final ImageView smile_3 = dialog.findViewById(R.id.smile_3);
        final ImageView smile_4 = dialog.findViewById(R.id.smile_4);
        final ImageView smile_5 = dialog.findViewById(R.id.smile_5);
        // Icon i shows its own star drawable on icons 1 to i and resets the rest to s_rate, so the
        // row reads as an i-star rating.
        smile_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                smile_1.setImageDrawable(getResources().getDrawable(R.drawable.str_rate1));
                smile_2.setImageDrawable(getResources().getDrawable(R.drawable.s_rate));
                smile_3.setImageDrawable(getResources().getDrawable(R.drawable.s_rate));
                smile_4.setImageDrawable(getResources().getDrawable(R.drawable.s_rate));
                smile_5.setImageDrawable(getResources().getDrawable(R.drawable.s_rate));
            }
        });
        smile_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                smile_2.setImageDrawable(getResources().getDrawable(R.drawable.str_rate2));
                smile_1.setImageDrawable(getResources().getDrawable(R.drawable.str_rate1));
                smile_3.setImageDrawable(getResources().getDrawable(R.drawable.s_rate));
                smile_4.setImageDrawable(getResources().getDrawable(R.drawable.s_rate));
                smile_5.setImageDrawable(getResources().getDrawable(R.drawable.s_rate));
            }
        });
        smile_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                smile_3.setImageDrawable(getResources().getDrawable(R.drawable.str_rate3));
                smile_1.setImageDrawable(getResources().getDrawable(R.drawable.str_rate1));
                smile_2.setImageDrawable(getResources().getDrawable(R.drawable.str_rate2));
                smile_4.setImageDrawable(getResources().getDrawable(R.drawable.s_rate));
                smile_5.setImageDrawable(getResources().getDrawable(R.drawable.s_rate));
                // Three stars only thanks the user, while four and five also open the store page.
                Toast.makeText(BackActivity.this, "Thank You For given Review..", Toast.LENGTH_LONG).show();

            }
        });
        smile_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                smile_4.setImageDrawable(getResources().getDrawable(R.drawable.str_rate4));
                smile_1.setImageDrawable(getResources().getDrawable(R.drawable.str_rate1));
                smile_2.setImageDrawable(getResources().getDrawable(R.drawable.str_rate2));
                smile_3.setImageDrawable(getResources().getDrawable(R.drawable.str_rate3));
                smile_5.setImageDrawable(getResources().getDrawable(R.drawable.s_rate));

                String appPackageName = getPackageName();
                // A market URI opens this app's own store listing by package name; without a store
                // app the toast below appears.
                Uri uri = Uri.parse("market://details?id=" + appPackageName);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(BackActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });
        smile_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                smile_5.setImageDrawable(getResources().getDrawable(R.drawable.str_rate5));
                smile_1.setImageDrawable(getResources().getDrawable(R.drawable.str_rate1));
                smile_2.setImageDrawable(getResources().getDrawable(R.drawable.str_rate2));
                smile_3.setImageDrawable(getResources().getDrawable(R.drawable.str_rate3));
                smile_4.setImageDrawable(getResources().getDrawable(R.drawable.str_rate4));

                String appPackageName = getPackageName();
                Uri uri = Uri.parse("market://details?id=" + appPackageName);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(BackActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No leaves this activity running and opens the start screen on top of it.
                dialog.cancel();
                Intent intent = new Intent(BackActivity.this, MainActivity.class);
                startActivity(intent);
            }
        });
        btnYes.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Both branches leave this screen. The first shows the ad, whose close opens
                // ThankYouActivity; the second, finishAffinity, finishes this activity and those
                // below it in the task that share its affinity.
                if (interstitialAd.isLoaded()) {
                    if (interstitialAd != null) {
                        if (interstitialAd.isLoaded()) {
                            interstitialAd.show();
                        }
                    }
                } else {
                    finishAffinity();
                }
            }
        });

        // Canceled on a touch outside, the dialog closes and this screen stays.
        dialog.show();
    }
}
