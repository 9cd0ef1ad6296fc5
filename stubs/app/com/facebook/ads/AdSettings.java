// Stand-in for the Facebook Audience Network SDK, which cannot be had here.
package com.facebook.ads;

public final class AdSettings {

    private AdSettings() {
    }

    /**
     * Registers no test device here, unlike the real SDK.
     */
    public static void addTestDevice(String deviceId) {
    }
}
