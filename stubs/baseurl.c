/*
 * Stand-in for the native library "baseurl" that controller/StaticLibrary loads. The real library
 * hands out the ad networks' unit ids; this one knows none, so every getter returns an empty id.
 */
#include <jni.h>

#define NO_ID(name) \
    JNIEXPORT jstring JNICALL Java_com_mivitro_fastcharging_fastcharger_controller_StaticLibrary_##name( \
            JNIEnv *env, jclass cls) { return (*env)->NewStringUTF(env, ""); }

NO_ID(getAdmobNativeId)
NO_ID(getAdmobNativeBannerId)
NO_ID(getAdmobBannerId)
NO_ID(getAdmobOpenAppId)
NO_ID(getAdmobInterestitialId)
NO_ID(getIronsourceAppKey)
NO_ID(getFacebookNativeId)
NO_ID(getFacebookNativeBannerId)
NO_ID(getFacebookFullAdsId)
NO_ID(getFacebookBannerId)
