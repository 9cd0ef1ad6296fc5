// Stand-in for the Google Mobile Ads SDK, which cannot be had here: no network, no real ads.
package com.google.android.gms.ads;

/** Ad events. a(): the ad was closed; a(int) and onAdFailedToLoad: loading failed. */
public abstract class AdListener {
    public void a() {
    }

    public void a(int errorCode) {
    }

    public void b() {
    }

    public void c() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
