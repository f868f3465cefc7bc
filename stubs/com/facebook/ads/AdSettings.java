/* Stand-in for the Facebook Audience Network SDK (ad services are not rebuilt): no video autoplay. */
package com.facebook.ads;

public class AdSettings {
    public static boolean isVideoAutoplay() {
        return false;
    }

    public static boolean isVideoAutoplayOnMobile() {
        return false;
    }
}
