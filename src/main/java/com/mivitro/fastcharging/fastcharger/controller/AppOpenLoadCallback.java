/*
 * Load callback for the on-demand app-open path in showAppOpenAd, holding the manager, context,
 * completion callback and Activity for the callbacks that follow it.
 */
package com.mivitro.fastcharging.fastcharger.controller;

import android.app.Activity;
import android.content.Context;

import com.mivitro.fastcharging.fastcharger.view.custom.LoadingView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

class AppOpenLoadCallback extends AppOpenAd.AppOpenAdLoadCallback {
    final AdManager adManager;
    final Context context;
    final AdManager.CompletionCallback completionCallback;
    final Activity activity;

    AppOpenLoadCallback(AdManager adManager, Context context, AdManager.CompletionCallback completionCallback, Activity activity) {
        this.adManager = adManager;
        this.context = context;
        this.completionCallback = completionCallback;
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(AppOpenAd ad) {
        super.onAdLoaded(ad);
        // The ad is cached, its full-screen callback is attached and it is shown, all with the
        // overlay still up; AppOpenFullScreenCallback later hides the overlay.
        adManager.appOpenAd = ad;
        adManager.appOpenAd.setFullScreenContentCallback(new AppOpenFullScreenCallback(this));
        adManager.appOpenAd.show(activity);
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        // A failed load hides the overlay, and the caller is released only after the hide
        // finishes.
        LoadingView.getLoadingView(context).hide(new AppOpenLoadFailCallback(this));
    }
}
