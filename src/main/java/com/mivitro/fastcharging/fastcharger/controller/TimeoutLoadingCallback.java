/*
 * Releases the caller of showInterstitialWithLoading, when a dismiss callback was given, once the
 * overlay has hidden after the IronSource wait timed out.
 */
package com.mivitro.fastcharging.fastcharger.controller;

import com.mivitro.fastcharging.fastcharger.view.custom.LoadingView;

class TimeoutLoadingCallback implements LoadingView.LoadingCallback {
    final InterstitialTimeoutTask timeoutTask;

    TimeoutLoadingCallback(InterstitialTimeoutTask timeoutTask) {
        this.timeoutTask = timeoutTask;
    }

    @Override
    public void onHidden() {
        if (timeoutTask.dismissCallback != null) {
            timeoutTask.dismissCallback.onDismissed();
        }
    }
}
