/*
 * Runs five seconds after showInterstitialWithLoading starts an IronSource load. If no ad is ready
 * by then, it hides the overlay and releases the caller through TimeoutLoadingCallback.
 */
package com.mivitro.fastcharging.fastcharger.controller;

import android.content.Context;

import com.mivitro.fastcharging.fastcharger.view.custom.LoadingView;
import com.ironsource.mediationsdk.IronSource;

class InterstitialTimeoutTask implements Runnable {
    final Context context;
    final AdManager.DismissCallback dismissCallback;

    InterstitialTimeoutTask(AdManager adManager, Context context, AdManager.DismissCallback dismissCallback) {
        this.context = context;
        this.dismissCallback = dismissCallback;
    }

    @Override
    public void run() {
        if (!IronSource.isInterstitialReady()) {
            // The global listener is removed first, so a late ready or failure event no longer
            // hides the overlay or shows an ad.
            IronSource.removeInterstitialListener();
            LoadingView.getLoadingView(context).hide(new TimeoutLoadingCallback(this));
        }
    }
}
