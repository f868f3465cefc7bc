/* Stand-in for the AdMob SDK (ad services are not rebuilt): the ad callbacks. */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }
}
