// Stand-in for IronSource's banner listener: f and k are two other banner events, under the
// minified names that the app implements.
package com.ironsource.mediationsdk.sdk;

import com.ironsource.mediationsdk.logger.IronSourceError;

public interface BannerListener {

    void onBannerAdLoadFailed(IronSourceError error);

    void f();

    void k();

    void onBannerAdLoaded();
}
