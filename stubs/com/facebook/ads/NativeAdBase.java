// Stand-in for Audience Network's NativeAdBase: every load ends in the listener's onError (no fill:
// no ad network here), so the asset getters have nothing to give.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

public abstract class NativeAdBase implements Ad {

    public NativeLoadAdConfig buildLoadAdConfig() {
        return new NativeLoadAdConfig();
    }

    public void loadAd(final NativeLoadAdConfig loadAdConfig) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loadAdConfig.adListener.onError(NativeAdBase.this, new AdError("No fill"));
            }
        });
    }

    /**
     * Does nothing here, as no view is ever registered.
     */
    public void unregisterView() {
    }

    /**
     * All text getters return null here; the library gives the loaded ad's text.
     */
    public String getAdvertiserName() {
        return null;
    }

    public String getAdBodyText() {
        return null;
    }

    public String getAdSocialContext() {
        return null;
    }

    public boolean hasCallToAction() {
        return false;
    }

    public String getAdCallToAction() {
        return null;
    }

    public String getSponsoredTranslation() {
        return null;
    }

    /**
     * Builder and built config in one: it only carries the listener.
     */
    public static class NativeLoadAdConfig {
        private NativeAdListener adListener;

        public NativeLoadAdConfig withAdListener(NativeAdListener adListener) {
            this.adListener = adListener;
            return this;
        }

        public NativeLoadAdConfig build() {
            return this;
        }
    }
}
