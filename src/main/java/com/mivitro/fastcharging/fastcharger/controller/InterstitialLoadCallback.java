/*
 * Load callback for the on-demand AdMob interstitial in showAdmobWithFallback. It carries the
 * handler and timeout task, so either outcome can cancel the timeout. A loaded ad is cached, given
 * its full-screen callback and shown once the overlay hides; a failure hides the overlay, releases
 * the caller, then preloads again.
 */
package com.mivitro.fastcharging.fastcharger.controller;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.mivitro.fastcharging.fastcharger.view.custom.LoadingView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

class InterstitialLoadCallback extends InterstitialAdLoadCallback {
    final AdManager adManager;
    final Handler handler;
    final Runnable timeoutRunnable;
    final AdManager.DismissCallback dismissCallback;
    final Context context;
    final Activity activity;

    InterstitialLoadCallback(AdManager adManager, Handler handler, Runnable timeoutRunnable, AdManager.DismissCallback dismissCallback, Context context, Activity activity) {
        this.adManager = adManager;
        this.handler = handler;
        this.timeoutRunnable = timeoutRunnable;
        this.dismissCallback = dismissCallback;
        this.context = context;
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        super.onAdLoaded(interstitialAd);
        adManager.interstitialAd = interstitialAd;

        // The timeout is cancelled before the overlay is hidden, so it cannot also release the
        // caller.
        handler.removeCallbacks(timeoutRunnable);

        adManager.interstitialAd.setFullScreenContentCallback(new InterstitialFullScreenCallback(this));
        LoadingView.getLoadingView(context).hide(new InterstitialLoadedCallback(this));
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);

        handler.removeCallbacks(timeoutRunnable);

        LoadingView.getLoadingView(context).hide(new InterstitialFailedCallback(this));

        // The preload starts after the failure has been handled, so a later call may find a cached
        // ad.
        adManager.loadAdmobInterstitial(context);
    }
}
