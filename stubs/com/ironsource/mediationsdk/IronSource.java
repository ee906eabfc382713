// Stand-in for IronSource's IronSource facade: init does nothing, no interstitial is ever ready, and
// every load or show ends in the listener's failure callback (no fill: no ad network here).
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

public class IronSource {
    private static InterstitialListener interstitialListener;

    private IronSource() {
    }

    public static void init(Activity activity, String appKey) {
    }

    /**
     * Empty here, as is onPause; IronSource passes these lifecycle events to its mediated
     * networks.
     */
    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void removeInterstitialListener() {
        interstitialListener = null;
    }

    public static boolean isInterstitialReady() {
        return false;
    }

    /**
     * Ends in the load failure, sent to the listener set when it runs.
     */
    public static void loadInterstitial() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (interstitialListener != null) {
                    interstitialListener.onInterstitialAdLoadFailed(new IronSourceError());
                }
            }
        });
    }

    /**
     * No ad is ever ready, so this ends in the show failure.
     */
    public static void showInterstitial() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (interstitialListener != null) {
                    interstitialListener.onInterstitialAdShowFailed(new IronSourceError());
                }
            }
        });
    }

    /**
     * The size is ignored here, unlike IronSource, which sizes the banner by it.
     */
    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        return new IronSourceBannerLayout(activity);
    }

    /**
     * Ends in the banner listener's load failure.
     */
    public static void loadBanner(final IronSourceBannerLayout banner) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                banner.bannerListener.onBannerAdLoadFailed(new IronSourceError());
            }
        });
    }

    /**
     * Empty here; IronSource removes the banner and releases it.
     */
    public static void destroyBanner(IronSourceBannerLayout banner) {
    }
}
