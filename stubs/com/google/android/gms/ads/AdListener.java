// Stand-in for AdMob's AdListener: the load events of a banner or native ad; subclasses override
// the ones they need.
package com.google.android.gms.ads;

/**
 * The library's AdListener also has click, open, close and impression callbacks.
 */
public abstract class AdListener {

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    public void onAdLoaded() {
    }
}
