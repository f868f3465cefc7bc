/*
 * Stand-in for the Facebook Audience Network SDK (ad services are not rebuilt): loads no ad;
 * each load ends in onAdError with "no fill".
 */
package com.facebook.ads;

import android.content.Context;

public class NativeAdsManager {

    public interface Listener {
        void onAdsLoaded();

        void onAdError(AdError error);
    }

    private Listener mListener;

    public NativeAdsManager(Context context, String placementId, int count) {
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public void loadAds() {
        if (mListener != null) {
            mListener.onAdError(new AdError());
        }
    }

    public int getUniqueNativeAdCount() {
        return 0;
    }

    public NativeAd nextNativeAd() {
        return null;
    }
}
