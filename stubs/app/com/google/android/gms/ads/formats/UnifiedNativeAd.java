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

    /** Headline. */
    public String a() {
        return "";
    }

    /** Images. */
    public List b() {
        return Collections.singletonList(new Image() {
            @Override
            public Drawable a() {
                return null;
            }
        });
    }

    /** Body. */
    public String c() {
        return "";
    }

    /** Icon. */
    public NativeAd.Image d() {
        return null;
    }

    /** Call to action. */
    public String e() {
        return "";
    }

    /** Advertiser. */
    public String f() {
        return null;
    }

    /** Star rating. */
    public Double g() {
        return null;
    }

    /** Store. */
    public String h() {
        return null;
    }

    /** Price. */
    public String i() {
        return null;
    }

    public VideoController j() {
        return new VideoController();
    }
}
