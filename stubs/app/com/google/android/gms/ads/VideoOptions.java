// Stand-in for the Google Mobile Ads SDK, which cannot be had here: no network, no real ads.
package com.google.android.gms.ads;

public final class VideoOptions {

    public static final class Builder {
        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
