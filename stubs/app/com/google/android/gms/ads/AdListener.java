// Stand-in for the Google Mobile Ads SDK, which cannot be had here: no network, no real ads.
package com.google.android.gms.ads;

/** Ad events; the stand-in's interstitial calls onAdClosed when it is shown. */
public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdOpened() {
    }
}
