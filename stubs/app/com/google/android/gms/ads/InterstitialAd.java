// Stand-in for the Google Mobile Ads SDK, which cannot be had here: no network, no real ads.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * A full-screen ad that shows nothing: it is ready once loaded, and when shown it closes at once,
 * calling its listener's onAdClosed().
 */
public final class InterstitialAd {
    private boolean loaded;
    private AdListener listener = new AdListener() {
    };

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        listener = adListener;
    }

    public void loadAd(AdRequest request) {
        // Ready at once here; the real ad loads asynchronously and tells its listener when loaded.
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** Shows the ad, which closes at once. */
    public void show() {
        if (loaded) {
            loaded = false;
            listener.onAdClosed();
        }
    }
}
