// Stand-in for AdMob's MobileAds: initialisation has nothing to set up, so it completes at once and
// the listener is called on the main looper, as the SDK calls it later.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {

    private MobileAds() {
    }

    public static void initialize(Context context, final OnInitializationCompleteListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The status carries no adapter states here, unlike the library's adapter status
                // map.
                listener.onInitializationComplete(new InitializationStatus() {
                });
            }
        });
    }
}
