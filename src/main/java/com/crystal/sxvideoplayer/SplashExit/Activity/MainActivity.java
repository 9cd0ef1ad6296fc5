/*
 * Start screen that loads a native ad into a placeholder and an interstitial, then routes five
 * image buttons through one onClick switch. The start button opens MainActivity1 and then shows
 * the interstitial if one is loaded. On Android 6.0 and later it first needs
 * READ_EXTERNAL_STORAGE, whose grant comes back through onRequestPermissionsResult under request
 * code 3. A back press goes to BackActivity when a cached exit list exists or the network is up;
 * otherwise a second press within two seconds is needed. The "exit_json" key in AppPrefs is shared
 * with BackActivity.
 */
package com.crystal.sxvideoplayer.SplashExit.Activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import api.AppConstants;
import app.prefs.AppPrefs;

import com.crystal.sxvideoplayer.R;
import com.crystal.sxvideoplayer.Ui.Activityes1.MainActivity1;
import com.facebook.ads.AdSettings;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * True for two seconds after a first back press, and only on the path that does not use the
     * exit screen.
     */
    boolean backPressedOnce = false;
    public static int launchCount;
    private InterstitialAd interstitialAd;
    /**
     * Hidden once a native ad arrives, with nativeAdContainer shown in its place.
     */
    LinearLayout bannerLayout;
    ImageView rateButton, privacyButton, startButton, moreButton, shareButton;
    FrameLayout nativeAdContainer;
    AppPrefs prefs;

    /**
     * The new activity is started before the interstitial is shown, so the ad appears over it.
     * When no ad is loaded, the menu opens alone.
     */
    private void openMainMenu() {
        startActivity(new Intent(this, MainActivity1.class));
        showInterstitial();
    }

    final void loadInterstitial() {

        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    private void showInterstitial() {
        if (interstitialAd != null) {
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
        }
    }

    public final boolean isNetworkAvailable() {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    @Override
    public void onBackPressed() {
        // The exit screen is used when it has something to show: a cached list, or a network to
        // fetch one. This activity then finishes so it is not left beneath the exit screen.
        if (!TextUtils.isEmpty(prefs.getPref("exit_json")) || isNetworkAvailable()) {
            Intent i = new Intent(MainActivity.this, BackActivity.class);
            startActivity(i);
            finish();
        } else {
            // A second press while the flag is still set does the normal back action.
            if (backPressedOnce) {
                super.onBackPressed();
                return;
            }
            this.backPressedOnce = true;
            Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
            // Example: two presses 1.5 s apart exit; two presses 2.5 s apart find the flag already
            // cleared at 2 s, and the toast shows again.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    backPressedOnce = false;
                }
            }, 2000);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rate:
                // Rating opens the store only when a network is present; offline it just shows a
                // toast.
                if (isNetworkAvailable()) {
                    String appPackageName = getPackageName();
                    Uri uri = Uri.parse("market://details?id=" + appPackageName);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(MainActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(this, "Chek Your Internet Connection", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.privacy:
                startActivity(new Intent(getApplicationContext(), WebActivity.class));
                break;
            case R.id.start:
                // Below Android 6.0 permissions are granted at install, so the menu opens at once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        openMainMenu();
                        return;
                    } else if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // Code 3 is matched in onRequestPermissionsResult; a denial leaves the
                        // user on this screen with nothing opened.
                        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 3);
                    }
                } else {
                    openMainMenu();
                }
                break;
            case R.id.more:
                // Opens the more-apps link with ACTION_VIEW, falling back to a toast when nothing
                // can handle it.
                String morelink = AppConstants.MORE_APPS_LINK;
                Uri urimore = Uri.parse(morelink);
                Intent intmore = new Intent(Intent.ACTION_VIEW, urimore);
                try {
                    startActivity(intmore);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(MainActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.share:
                // Each share writes a new copy of the banner into the shared image store and sends
                // its URI together with the text; when the store takes no image, the text goes
                // alone.
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("image/*");
                sendIntent.putExtra(Intent.EXTRA_TEXT, AppConstants.SHARE_TEXT);
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.banner);
                String image = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, null, null);
                if (image != null) {
                    sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(image));
                }
                // The chooser lets the user pick the target app for the share.
                startActivity(Intent.createChooser(sendIntent, "Share Image using"));
                break;


        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main1);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        nativeAdContainer = (FrameLayout) findViewById(R.id.fl_adplaceholder);
        // Native ads are requested under the unit id held in string resources.
        AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.AdMob_Native));
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                // An ad that arrives while offline is dropped, and the banner stays visible.
                if (isNetworkAvailable()) {
                    bannerLayout.setVisibility(View.GONE);
                    nativeAdContainer.setVisibility(View.VISIBLE);
                    UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.ad_content_native1, null);
                    VideoController mediaContent = unifiedNativeAd.getVideoController();
                    mediaContent.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                        @Override
                        public void onVideoEnd() {
                            super.onVideoEnd();
                        }
                    });

                    MediaView mediaView = adView.findViewById(R.id.ad_media);
                    ImageView mainImageView = adView.findViewById(R.id.ad_image);
                    // Video ads use the MediaView and hide the image; other ads hide the MediaView
                    // and show the ad's first image.
                    if (mediaContent.hasVideoContent()) {
                        adView.setMediaView(mediaView);
                        mainImageView.setVisibility(View.GONE);
                    } else {
                        adView.setImageView(mainImageView);
                        mediaView.setVisibility(View.GONE);
                        mainImageView.setImageDrawable(unifiedNativeAd.getImages().get(0).getDrawable());
                    }

                    // Each asset view is registered on the UnifiedNativeAdView so the SDK can
                    // attribute clicks on it; setNativeAd comes only after all of them are
                    // registered and filled.
                    adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
                    adView.setBodyView(adView.findViewById(R.id.ad_body));
                    adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
                    adView.setIconView(adView.findViewById(R.id.ad_app_icon));
                    adView.setPriceView(adView.findViewById(R.id.ad_price));
                    adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
                    adView.setStoreView(adView.findViewById(R.id.ad_store));
                    adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
                    ((TextView) adView.getHeadlineView()).setText(unifiedNativeAd.getHeadline());
                    ((TextView) adView.getBodyView()).setText(unifiedNativeAd.getBody());
                    ((Button) adView.getCallToActionView()).setText(unifiedNativeAd.getCallToAction());

                    // Optional assets are hidden when absent. Icon, price and store collapse with
                    // GONE, while rating and advertiser keep their space with INVISIBLE.
                    if (unifiedNativeAd.getIcon() == null) {
                        adView.getIconView().setVisibility(View.GONE);
                    } else {
                        ((ImageView) adView.getIconView()).setImageDrawable(unifiedNativeAd.getIcon().getDrawable());
                        adView.getIconView().setVisibility(View.VISIBLE);
                    }

                    if (unifiedNativeAd.getPrice() == null) {
                        adView.getPriceView().setVisibility(View.GONE);
                    } else {
                        adView.getPriceView().setVisibility(View.VISIBLE);
                        ((TextView) adView.getPriceView()).setText(unifiedNativeAd.getPrice());
                    }

                    if (unifiedNativeAd.getStore() == null) {
                        adView.getStoreView().setVisibility(View.GONE);
                    } else {
                        adView.getStoreView().setVisibility(View.VISIBLE);
                        ((TextView) adView.getStoreView()).setText(unifiedNativeAd.getStore());
                    }

                    if (unifiedNativeAd.getStarRating() == null) {
                        adView.getStarRatingView().setVisibility(View.INVISIBLE);
                    } else {
                        ((RatingBar) adView.getStarRatingView()).setRating(unifiedNativeAd.getStarRating().floatValue());
                        adView.getStarRatingView().setVisibility(View.VISIBLE);
                    }

                    if (unifiedNativeAd.getAdvertiser() == null) {
                        adView.getAdvertiserView().setVisibility(View.INVISIBLE);
                    } else {
                        ((TextView) adView.getAdvertiserView()).setText(unifiedNativeAd.getAdvertiser());
                        adView.getAdvertiserView().setVisibility(View.VISIBLE);
                    }
                    adView.setNativeAd(unifiedNativeAd);
                    // Earlier views are removed so a later ad replaces the current one rather than
                    // stacking below it.
                    nativeAdContainer.removeAllViews();
                    nativeAdContainer.addView(adView);

                }

            }
        });

        VideoOptions adOptions = new VideoOptions.Builder().build();
        NativeAdOptions adOpts = new NativeAdOptions.Builder()
                .setVideoOptions(adOptions).build();
        // Default video options are attached to the native ad request.
        builder.withNativeAdOptions(adOpts);
        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
            }
        }).build().loadAd(new AdRequest.Builder().build());
        // prefs must be set before any back press, since onBackPressed reads "exit_json" from it.
        prefs = AppPrefs.getInstance(this);
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        interstitialAd.setAdListener(new AdListener() {
            public final void onAdOpened() {
            }

            public final void onAdLeftApplication() {
            }

            public final void onAdClosed() {
                // A new ad is requested after each close so the next start press can show one.
                loadInterstitial();

            }
        });
        loadInterstitial();
        // Registers a test device id with the Facebook ads settings.
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_ID");

        bannerLayout = (LinearLayout) findViewById(R.id.banner_layout);
        rateButton = (ImageView) findViewById(R.id.rate);
        privacyButton = (ImageView) findViewById(R.id.privacy);
        startButton = (ImageView) findViewById(R.id.start);
        moreButton = (ImageView) findViewById(R.id.more);
        shareButton = (ImageView) findViewById(R.id.share);


        // All five buttons share this activity's onClick, which switches on the view id.
        rateButton.setOnClickListener(this);
        privacyButton.setOnClickListener(this);
        startButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);

    }

    /** Opens the main menu once the storage request of the start button is granted. */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults can be empty when the request is interrupted, so its length is checked
        // before index 0 is read.
        if (requestCode == 3 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openMainMenu();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
