/*
 * Exposes ad unit identifiers and an app key as strings returned by native methods. The static
 * block loads the "baseurl" native library when the class is first initialized, so that load
 * happens before any getter runs.
 */
package com.mivitro.fastcharging.fastcharger.controller;

public class StaticLibrary {

    static {
        System.loadLibrary("baseurl");
    }

    public static native String getAdmobNativeId();
    public static native String getAdmobNativeBannerId();
    public static native String getAdmobBannerId();
    public static native String getAdmobOpenAppId();
    public static native String getAdmobInterestitialId();
    public static native String getIronsourceAppKey();
    public static native String getFacebookNativeId();
    public static native String getFacebookNativeBannerId();
    public static native String getFacebookFullAdsId();
    public static native String getFacebookBannerId();

}
