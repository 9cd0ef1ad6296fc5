// Stand-in for the Google Mobile Ads SDK, which cannot be had here: no network, no real ads.
package com.google.android.gms.ads;

/** The video of a native ad; the stand-in's ads have none. */
public final class VideoController {

    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
    }

    public boolean hasVideoContent() {
        return false;
    }

    public abstract static class VideoLifecycleCallbacks {
        public void onVideoEnd() {
        }
    }
}
