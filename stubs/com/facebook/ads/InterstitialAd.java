// Stand-in for Audience Network's InterstitialAd: every load ends in the listener's onError (no
// fill: no ad network here), so it never loads and never shows.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {

    /**
     * The context and placement id are ignored; the library loads its ad for this placement.
     */
    public InterstitialAd(Context context, String placementId) {
    }

    public InterstitialLoadAdConfig buildLoadAdConfig() {
        return new InterstitialLoadAdConfig();
    }

    public void loadAd(final InterstitialLoadAdConfig loadAdConfig) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loadAdConfig.adListener.onError(InterstitialAd.this, new AdError("No fill"));
            }
        });
    }

    /**
     * Always false here, since every load fails.
     */
    public boolean isAdLoaded() {
        return false;
    }

    /**
     * Nothing is loaded, so nothing is shown.
     */
    public boolean show() {
        return false;
    }

    public void destroy() {
    }

    /**
     * Builder and built config in one: it only carries the listener.
     */
    public static class InterstitialLoadAdConfig {
        private InterstitialAdListener adListener;

        public InterstitialLoadAdConfig withAdListener(InterstitialAdListener adListener) {
            this.adListener = adListener;
            return this;
        }

        public InterstitialLoadAdConfig build() {
            return this;
        }
    }
}
