// Stand-in for Audience Network's NativeAd: loads like NativeAdBase (always no fill).
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

public class NativeAd extends NativeAdBase {

    public NativeAd(Context context, String placementId) {
    }

    /**
     * Nothing is registered here; the library binds the ad's media, icon and click handling to
     * these views.
     */
    public void registerViewForInteraction(View view, MediaView mediaView, MediaView iconView, List<View> clickableViews) {
    }
}
