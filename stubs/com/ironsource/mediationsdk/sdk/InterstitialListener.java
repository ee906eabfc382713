// Stand-in for IronSource's interstitial listener: i and l are the two other show events, under the
// minified names that the app implements.
package com.ironsource.mediationsdk.sdk;

import com.ironsource.mediationsdk.logger.IronSourceError;

public interface InterstitialListener {

    void onInterstitialAdLoadFailed(IronSourceError error);

    void onInterstitialAdReady();

    void onInterstitialAdShowFailed(IronSourceError error);

    void onInterstitialAdClosed();

    void i();

    void l();

    void onInterstitialAdClicked();
}
