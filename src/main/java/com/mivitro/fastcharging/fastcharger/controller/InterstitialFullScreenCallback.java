/*
 * Full-screen callback for an interstitial that was loaded on demand by showAdmobWithFallback.
 * Both a dismissal and a show failure clear the cached ad, release the caller, and start a
 * preload, so the next interstitial can show without waiting.
 */
package com.mivitro.fastcharging.fastcharger.controller;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

class InterstitialFullScreenCallback extends FullScreenContentCallback {
    final InterstitialLoadCallback loadCallback;

    InterstitialFullScreenCallback(InterstitialLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent();
        loadCallback.adManager.interstitialAd = null;
        if (loadCallback.dismissCallback != null) {
            loadCallback.dismissCallback.onDismissed();
        }
        loadCallback.adManager.loadAdmobInterstitial(loadCallback.context);
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        super.onAdFailedToShowFullScreenContent(adError);
        loadCallback.adManager.interstitialAd = null;
        if (loadCallback.dismissCallback != null) {
            loadCallback.dismissCallback.onDismissed();
        }
        loadCallback.adManager.loadAdmobInterstitial(loadCallback.context);
    }
}
