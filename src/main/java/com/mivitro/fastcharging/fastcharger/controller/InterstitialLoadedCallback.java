/*
 * Once the overlay has hidden, shows the interstitial that InterstitialLoadCallback just cached,
 * using the Activity that was passed to showAdmobWithFallback.
 */
package com.mivitro.fastcharging.fastcharger.controller;

import com.mivitro.fastcharging.fastcharger.view.custom.LoadingView;

class InterstitialLoadedCallback implements LoadingView.LoadingCallback {
    final InterstitialLoadCallback loadCallback;

    InterstitialLoadedCallback(InterstitialLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public void onHidden() {
        loadCallback.adManager.interstitialAd.show(loadCallback.activity);
    }
}
