/*
 * Releases the caller of showAppOpenAd once the overlay has hidden after an app-open ad was
 * dismissed, using the completion callback held by the originating AppOpenLoadCallback, which may
 * be null.
 */
package com.mivitro.fastcharging.fastcharger.controller;

import com.mivitro.fastcharging.fastcharger.view.custom.LoadingView;

class AppOpenDismissLoadingCallback implements LoadingView.LoadingCallback {
    final AppOpenFullScreenCallback fullScreenCallback;

    AppOpenDismissLoadingCallback(AppOpenFullScreenCallback fullScreenCallback) {
        this.fullScreenCallback = fullScreenCallback;
    }

    @Override
    public void onHidden() {
        if (fullScreenCallback.loadCallback.completionCallback != null) {
            fullScreenCallback.loadCallback.completionCallback.onComplete();
        }
    }
}
