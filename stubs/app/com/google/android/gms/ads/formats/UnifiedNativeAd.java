// Stand-in for the Google Mobile Ads SDK, which cannot be had here: no network, no real ads.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.VideoController;

import java.util.Collections;
import java.util.List;

/**
 * A blank native ad: empty headline, body and call to action, one empty image, no video, and none
 * of the optional assets.
 */
public class UnifiedNativeAd extends NativeAd {

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }

    public String getHeadline() {
        return "";
    }

    public List<NativeAd.Image> getImages() {
        return Collections.singletonList(new Image() {
            @Override
            public Drawable getDrawable() {
                return null;
            }
        });
    }

    public String getBody() {
        return "";
    }

    public NativeAd.Image getIcon() {
        return null;
    }

    public String getCallToAction() {
        return "";
    }

    public String getAdvertiser() {
        return null;
    }

    public Double getStarRating() {
        return null;
    }

    public String getStore() {
        return null;
    }

    public String getPrice() {
        return null;
    }

    public VideoController getVideoController() {
        return new VideoController();
    }
}
