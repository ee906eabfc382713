/*
 * Keeps ChargeService running: it starts the service when boot completes, and on a battery-changed
 * or battery-low broadcast it starts it only if ActivityManager does not list it as running. From
 * API 26 it uses startForegroundService, which ChargeService answers by calling startForeground in
 * its onCreate.
 */
package com.mivitro.fastcharging.fastcharger.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.mivitro.fastcharging.fastcharger.service.ChargeService;

public class BatteryReceiver extends BroadcastReceiver {
    /**
     * Compares each running service's class name with the fully qualified name of serviceClass and
     * returns true on the first match. Returns false if nothing matches or the list is empty.
     */
    private boolean isServiceRunning(Context context, Class<?> serviceClass) {
        for (ActivityManager.RunningServiceInfo runningServiceInfo : ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(runningServiceInfo.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public void onReceive(Context context, Intent intent) {
        // A null intent or null action ends the call without starting anything. Any action other
        // than the three checked here is ignored.
        if (intent != null) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            if (action.equals(Intent.ACTION_BOOT_COMPLETED)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startForegroundService(new Intent(context, ChargeService.class));
                } else {
                    context.startService(new Intent(context, ChargeService.class));
                }
            } else if (action.equals(Intent.ACTION_BATTERY_CHANGED) || action.equals(Intent.ACTION_BATTERY_LOW)) {
                if (!isServiceRunning(context, ChargeService.class)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        context.startForegroundService(new Intent(context, ChargeService.class));
                    } else {
                        context.startService(new Intent(context, ChargeService.class));
                    }
                }
            }
        }
    }
}
