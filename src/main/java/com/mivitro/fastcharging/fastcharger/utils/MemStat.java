/*
 * Takes a one-time snapshot of device memory from ActivityManager in the constructor. Used memory
 * is total minus available, and the getters return the stored byte counts without refreshing them.
 */
package com.mivitro.fastcharging.fastcharger.utils;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

public class MemStat {

    private long totalMem;
    private long usedMem;

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public MemStat(Context context) {

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        totalMem = mi.totalMem;
        usedMem = totalMem - mi.availMem;

    }

    public long getTotalMem() {

        return totalMem;
    }

    public long getUsedMem() {
        return usedMem;
    }
}
