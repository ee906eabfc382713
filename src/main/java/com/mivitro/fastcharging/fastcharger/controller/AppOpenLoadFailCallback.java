/*
 * Releases the caller of showAppOpenAd, through its completion callback if one was given, once the
 * overlay has hidden after an app-open load failed.
 */
package com.mivitro.fastcharging.fastcharger.controller;

import com.mivitro.fastcharging.fastcharger.view.custom.LoadingView;

class AppOpenLoadFailCallback implements LoadingView.LoadingCallback {
    final AppOpenLoadCallback loadCallback;

    AppOpenLoadFailCallback(AppOpenLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public void onHidden() {
        if (loadCallback.completionCallback != null) {
            loadCallback.completionCallback.onComplete();
        }
    }
}
