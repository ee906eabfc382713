/*
 * Full-screen callback for an app-open ad that was loaded on demand by showAppOpenAd. On dismissal
 * it clears the cached ad. Both a dismissal and a show failure hide the overlay, release the
 * caller through the overlay callbacks, and preload a new ad.
 */
package com.mivitro.fastcharging.fastcharger.controller;

import com.mivitro.fastcharging.fastcharger.view.custom.LoadingView;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

class AppOpenFullScreenCallback extends FullScreenContentCallback {
    final AppOpenLoadCallback loadCallback;

    AppOpenFullScreenCallback(AppOpenLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent();
        // Only a dismissal clears the cache; after a show failure the field keeps the ad until the
        // reload replaces it.
        loadCallback.adManager.appOpenAd = null;
        LoadingView.getLoadingView(loadCallback.context).hide(new AppOpenDismissLoadingCallback(this));
        loadCallback.adManager.loadAppOpen(loadCallback.context);
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        super.onAdFailedToShowFullScreenContent(adError);
        LoadingView.getLoadingView(loadCallback.context).hide(new AppOpenFailLoadingCallback(this));
        loadCallback.adManager.loadAppOpen(loadCallback.context);
    }
}
