package com.mivitro.fastcharging.fastcharger.utils;

import android.content.Context;
import android.os.Build;

public class DeviceUtils {

    /**
     * Whether the Audience Network may be used on this device, decided by the SDK level: Lollipop
     * (API 21) or later. Devices below it get AdMob instead.
     */
    public static boolean isDeviceSupported(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
