// Stand-in for IronSource's IronSource facade: init does nothing, no interstitial is ever ready, and
// every load or show ends in the listener's failure callback (no fill: no ad network here).
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.m1.c_2;
import com.ironsource.mediationsdk.p1.k;

public class IronSource {
    private static k interstitialListener;

    private IronSource() {
    }

    public static void init(Activity activity, String appKey) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void setInterstitialListener(k listener) {
        interstitialListener = listener;
    }

    public static void removeInterstitialListener() {
        interstitialListener = null;
    }

    public static boolean isInterstitialReady() {
        return false;
    }

    /**
     * Ends in k.a, the load failure, sent to the listener set when it runs.
     */
    public static void loadInterstitial() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (interstitialListener != null) {
                    interstitialListener.a(new c_2());
                }
            }
        });
    }

    /**
     * No ad is ever ready, so this ends in k.g, the show failure.
     */
    public static void showInterstitial() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (interstitialListener != null) {
                    interstitialListener.g(new c_2());
                }
            }
        });
    }

    public static f0 createBanner(Activity activity, z size) {
        return new f0(activity);
    }

    /**
     * Ends in the banner listener's b, the load failure.
     */
    public static void loadBanner(final f0 banner) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                banner.bannerListener.b(new c_2());
            }
        });
    }

    public static void destroyBanner(f0 banner) {
    }
}
