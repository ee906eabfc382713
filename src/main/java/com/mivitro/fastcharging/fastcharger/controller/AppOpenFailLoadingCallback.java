/*
 * Releases the caller of showAppOpenAd once the overlay has hidden after an app-open ad failed to
 * show. The completion callback comes from the originating AppOpenLoadCallback and is skipped when
 * null.
 */
package com.mivitro.fastcharging.fastcharger.controller;

import com.mivitro.fastcharging.fastcharger.view.custom.LoadingView;

class AppOpenFailLoadingCallback implements LoadingView.LoadingCallback {
    final AppOpenFullScreenCallback fullScreenCallback;

    AppOpenFailLoadingCallback(AppOpenFullScreenCallback fullScreenCallback) {
        this.fullScreenCallback = fullScreenCallback;
    }

    @Override
    public void onHidden() {
        if (fullScreenCallback.loadCallback.completionCallback != null) {
            fullScreenCallback.loadCallback.completionCallback.onComplete();
        }
    }
}
