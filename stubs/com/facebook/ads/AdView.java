// Stand-in for Audience Network's banner AdView: a plain empty view; every load ends in the
// listener's onError (no fill: no ad network here).
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class AdView extends FrameLayout implements Ad {

    /**
     * The placement id and size are ignored; the library requests an ad of that size for the
     * placement.
     */
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public AdViewLoadConfig buildLoadAdConfig() {
        return new AdViewLoadConfig();
    }

    public void loadAd(final AdViewLoadConfig loadAdConfig) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loadAdConfig.adListener.onError(AdView.this, new AdError("No fill"));
            }
        });
    }

    /**
     * Builder and built config in one: it only carries the listener.
     */
    public static class AdViewLoadConfig {
        private AdListener adListener;

        public AdViewLoadConfig withAdListener(AdListener adListener) {
            this.adListener = adListener;
            return this;
        }

        public AdViewLoadConfig build() {
            return this;
        }
    }
}
