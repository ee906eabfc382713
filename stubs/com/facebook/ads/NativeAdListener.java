// Stand-in for Audience Network's NativeAdListener: load events of a native or native-banner ad.
package com.facebook.ads;

public interface NativeAdListener extends AdListener {

    void onMediaDownloaded(Ad ad);
}
