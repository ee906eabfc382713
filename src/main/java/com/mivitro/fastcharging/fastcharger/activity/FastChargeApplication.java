/*
 * Initializes the Audience Network ads SDK once, when the application process is created.
 */
package com.mivitro.fastcharging.fastcharger.activity;

import android.app.Application;

import com.facebook.ads.AudienceNetworkAds;

public class FastChargeApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AudienceNetworkAds.initialize(this);
    }
}
