/*
 * Releases the caller of showAdmobWithFallback, if it passed a dismiss callback, once the overlay
 * has hidden after an AdMob interstitial failed to load.
 */
package com.mivitro.fastcharging.fastcharger.controller;

import com.mivitro.fastcharging.fastcharger.view.custom.LoadingView;

class InterstitialFailedCallback implements LoadingView.LoadingCallback {
    final InterstitialLoadCallback loadCallback;

    InterstitialFailedCallback(InterstitialLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public void onHidden() {
        if (loadCallback.dismissCallback != null) {
            loadCallback.dismissCallback.onDismissed();
        }
    }
}
