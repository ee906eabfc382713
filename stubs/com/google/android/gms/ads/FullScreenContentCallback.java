// Stand-in for AdMob's FullScreenContentCallback: the show events of an app-open or interstitial
// ad; subclasses override the ones they need.
package com.google.android.gms.ads;

/**
 * The library's callback also reports clicks and impressions.
 */
public abstract class FullScreenContentCallback {

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
