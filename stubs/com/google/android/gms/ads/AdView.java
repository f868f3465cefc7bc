/* Stand-in for the AdMob SDK (ad services are not rebuilt): a banner that loads no ad. */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener listener) {
    }

    public void loadAd(AdRequest request) {
    }

    /** The banner's owner is gone; no ad was loaded, so there is nothing to release. */
    public void destroy() {
    }
}
