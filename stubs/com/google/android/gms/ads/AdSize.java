// Stand-in for AdMob's AdSize: a banner size token; the stand-in AdView never shows an ad, so it
// carries nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {

    private AdSize() {
    }

    /**
     * Context and width are ignored; the library computes the banner height for this width and
     * orientation.
     */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize();
    }
}
