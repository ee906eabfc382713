/*
 * Static helpers for a battery screen. They turn BatteryManager codes into labels and estimate
 * minutes per percent from charge or discharge timestamps. That estimate becomes remaining-time
 * text. Other helpers adjust screen brightness and timeout, and find and kill recently used
 * non-system apps. The shared static fields carry battery readings between callers.
 * findKillableApps fills the list that killBackgroundApps acts on, and whose size lets
 * adjustSleepTimer and getRemainingMinutes clear the optimized flag.
 */
package com.mivitro.fastcharging.fastcharger.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.BatteryManager;
import android.os.Build;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

import com.mivitro.fastcharging.fastcharger.R;
import com.mivitro.fastcharging.fastcharger.model.AppUsageEntity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PowerUtils {

    /**
     * Shared static battery state. The methods here read plugType, batteryPercent, rawTemperature
     * and the charge and discharge timestamps, and write hoursLeft, minutesLeft and killableApps.
     */
    public static int rawTemperature;
    public static int level;
    public static int chargeCounter;
    public static String technology;
    public static int plugType;
    public static int capacity;
    public static int hoursLeft;
    public static int minutesLeft;
    public static int scale;
    public static int chargeStatus;
    public static boolean autoEnabled = true;
    public static boolean batteryPresent;
    public static boolean charged;
    public static Long chargeStartMillis = 0L;
    public static Long chargeEndMillis = 0L;
    public static Long dischargeStartMillis = 0L;
    public static Long dischargeEndMillis = 0L;
    public static int voltage;
    public static int batteryHealth;
    public static int batteryPercent;
    /**
     * Replaced by findKillableApps and used by killBackgroundApps. Its size also decides whether
     * the optimized flag gets cleared.
     */
    public static List<ApplicationInfo> killableApps = new ArrayList<>();
    public static boolean boosted = false;
    public static boolean wasWifiEnabled, wasBluetoothEnabled;

    /**
     * First sets the screen timeout to index 5, 120 seconds, then lowers brightness only when the
     * current setting can be read as dim. Without a window or content resolver, only the timeout
     * changes.
     */
    public static void setScreenBrightness(Activity activity, Window window, ContentResolver contentResolver, int value) {

        setScreenTimeout(activity, 5);
        if (window != null && contentResolver != null) {
            double brightness = 0;
            try {
                brightness = Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }
            // 255/4 is integer division, giving 63. A failed read leaves brightness at 0, which
            // also passes this check.
            if (brightness <= 255/4) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (Settings.System.canWrite(activity)) {
                        // Scales the percentage to the 0–255 setting range, so 40 gives 102. The
                        // window attribute takes a 0–1 fraction, here 0.4.
                        Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS, (255 * value) / 100);
                        WindowManager.LayoutParams layoutParams = window.getAttributes();
                        layoutParams.screenBrightness = value / 100f;
                        window.setAttributes(layoutParams);
                    }
                } else {
                    // Below M, the percentage is written to the setting as given, without scaling.
                    Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS, value);
                    WindowManager.LayoutParams layoutParams = window.getAttributes();
                    layoutParams.screenBrightness = value / 100f;
                    window.setAttributes(layoutParams);
                }
            }

        }
    }

    /**
     * Decides the optimized flag from the time since the last optimization. Above 20 minutes with
     * killable apps, it clears the flag. Below 5 minutes, it sets it. Between 5 and 20 minutes it
     * leaves the flag alone. If no optimization time is stored and killable apps exist, it clears
     * the flag.
     */
    public static void adjustSleepTimer(Context context) {

        if (AppPreferences.getLastTimeOptimize(context) != 0 || killableApps.size() == 0) {
            long span = Calendar.getInstance().getTimeInMillis() - AppPreferences.getLastTimeOptimize(context);
            if (span > 20 * 60 * 1000 && killableApps.size() != 0) {
                //Time for optimize again if we have killable processes
                AppPreferences.setOptimized(context, false);
            }
            if (span < 5 * 60 * 1000) {
                //Don't optimize it if we optimized before for last five minutes
                AppPreferences.setOptimized(context, true);
            }
        } else {
            AppPreferences.setOptimized(context, false);
        }
    }

    /**
     * Integer arithmetic throughout, so 31 gives 279/5 = 55, plus 32 = 87.
     */
    public static int celsiusToFahrenheit(int celsius) {
        return Math.round(9 * celsius / 5 + 32);
    }

    /**
     * Integer arithmetic, so 100 gives 5 * 68 = 340, and 340/9 = 37.
     */
    public static int fahrenheitToCelsius(int fahrenheit) {
        return Math.round(5 * (fahrenheit - 32) / 9);
    }

    /**
     * Reads the rated capacity through reflection on the platform's internal PowerProfile class.
     * Any failure there is printed and 0 is returned.
     */
    public static double getBatteryCapacity(Context mContext) {
        Object mPowerProfile;
        double mBatteryCapacity = 0;

        final String POWER_PROFILE_CLASS = "com.android.internal.os.PowerProfile";

        try {
            mPowerProfile = Class.forName(POWER_PROFILE_CLASS)
                    .getConstructor(Context.class)
                    .newInstance(mContext);

            mBatteryCapacity = (double) Class
                    .forName(POWER_PROFILE_CLASS)
                    .getMethod("getBatteryCapacity")
                    .invoke(mPowerProfile);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mBatteryCapacity;
    }

    /**
     * Capacity scaled by the current percent and truncated, so 3000 at 45 percent gives 1350.
     */
    public static int getCapacityAt(Context context) {
        return (int) (getBatteryCapacity(context) * PowerUtils.batteryPercent / 100);
    }

    /**
     * Replaces the killable list with recently used apps that are neither flagged as system apps
     * nor this app. Packages that can no longer be found are skipped. The return value is the
     * number of apps added.
     */
    public static int findKillableApps(Activity activity) {
        killableApps = new ArrayList<>();
        PackageManager packageManager = activity.getPackageManager();
        String selfPackageName = activity.getApplicationContext().getPackageName();
        ArrayList<AppUsageEntity> recentApps = UsageStatsHelper.getRecentlyUsedApps(activity);
        ApplicationInfo applicationInfo;
        int backgroundApps = 0;
        for (AppUsageEntity app : recentApps
                ) {
            try {
                applicationInfo = packageManager.getApplicationInfo(app.getPackageName(), 0);
                if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM) {
                    //System app
                    continue;
                }
                if(!applicationInfo.packageName.equals(selfPackageName)) {
                    backgroundApps++;
                    killableApps.add(applicationInfo);
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

        }

        return backgroundApps;
    }

    /**
     * COLD, UNKNOWN and any unlisted code all give "Unknown".
     */
    public static String getHealthName(int status) {
        String statusString = "Unknown";
        switch (status) {
            case BatteryManager.BATTERY_HEALTH_COLD:

                break;
            case BatteryManager.BATTERY_HEALTH_DEAD:
                statusString = "Dead";
                break;
            case BatteryManager.BATTERY_HEALTH_GOOD:
                statusString = "Good";
                break;
            case BatteryManager.BATTERY_HEALTH_OVERHEAT:
                statusString = "Over Heat";
                break;
            case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
                statusString = "Over Voltage";
                break;
            case BatteryManager.BATTERY_HEALTH_UNKNOWN:

                break;
            case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
                statusString = "Failure";
                break;

        }
        return statusString;
    }

    /**
     * Any code other than AC, USB or wireless, including 0 for unplugged, gives "None".
     */
    public static String getPlugName(int plugType) {
        //Plug In
        String plugged = "None";
        switch (plugType) {
            case BatteryManager.BATTERY_PLUGGED_AC:
                plugged = "AC";
                break;
            case BatteryManager.BATTERY_PLUGGED_USB:
                plugged = "USB";
                break;
            case BatteryManager.BATTERY_PLUGGED_WIRELESS:
                plugged = "WIRELESS";
                break;
        }
        return plugged;
    }

    /**
     * Unlisted status codes give "Unknown".
     */
    public static String getChargeStatusName(int status) {
        //Charge Status
        String charge = "Unknown";
        switch (status) {
            case BatteryManager.BATTERY_STATUS_CHARGING:
                charge = "Charging";
                break;
            case BatteryManager.BATTERY_STATUS_DISCHARGING:
                charge = "Discharging";
                break;
            case BatteryManager.BATTERY_STATUS_FULL:
                charge = "Full";
                break;
            case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                charge = "Not Charging";
                break;
        }
        return charge;
    }

    /**
     * The technology extra as the battery reports it, e.g. "Li-ion"; "Unknown" when it is missing.
     */
    public static String getTechnologyText(String technology) {
        if (technology == null || technology.isEmpty()) {
            return "Unknown";
        }
        return technology;
    }

    /**
     * Uses the charging label only while plugged in below 100 percent. A full battery on the
     * charger shows the battery label.
     */
    public static String getStatusText(Context context) {
        String text = context.getResources().getString(R.string.battery) + ": ";
        if (isPlugged() && batteryPercent < 100) {
            text = context.getResources().getString(R.string.charging) + ": ";
        }
        return text;
    }

    /**
     * Unplugged shows the remaining label, plugged below full shows the charging label, and
     * plugged at full shows the fast label.
     */
    public static String getPowerText(Context context) {
        String text = "" + context.getResources().getString(R.string.remaining);
        if (isPlugged()) {
            if (batteryPercent < 100) {
                text = "" + context.getResources().getString(R.string.charging);
            } else {
                text =  "" + context.getResources().getString(R.string.fast);
            }
        }
        return text;
    }

    /**
     * Brings a raw temperature reported at finer resolution back to degrees Celsius, e.g. 550, 5500
     * and 55000 all give 55.0. Values below 100 pass through unchanged.
     */
    public static float getBatteryTemperature() {

        float degrees;
        if ((rawTemperature >= 100) && (rawTemperature < 1000))
            degrees = (float) rawTemperature / 10;
        else if ((rawTemperature >= 1000) && (rawTemperature < 10000))
            degrees = (float) rawTemperature / 100;
        else if ((rawTemperature >= 10000) && (rawTemperature < 100000))
            degrees = (float) rawTemperature / 1000;
        else
            degrees = rawTemperature;
        return degrees;
    }

    /**
     * Returns the minutes per percent, from the last percent step, with fallbacks. Plugged and
     * below 100: AC gives 1 when the interval is zero or above 3, USB gives 3 when it is zero or
     * above 5. Otherwise, a zero or above-20 interval becomes 15. A stored value is used when there is no discharge interval.
     * Several branches also clear the optimized flag when killable apps exist.
     */
    public static float getRemainingMinutes(Context context) {
        if (isPlugged()) {
            if (batteryPercent != 100) {
                if (chargeStartMillis != 0 && chargeEndMillis != 0) {
                    // Long division happens before the float conversion, so the result is whole
                    // minutes. For example, 150000 ms gives 2.
                    float minutes = (chargeEndMillis - chargeStartMillis) / (60 * 1000);
                    if (PowerUtils.plugType == BatteryManager.BATTERY_PLUGGED_AC) {
                        if (minutes > 1.5 && killableApps.size() != 0) {
                            AppPreferences.setOptimized(context, false);
                        }
                        if (minutes == 0 || minutes > 3) {
                            return 1;
                        }
                        return minutes;
                    } else if (PowerUtils.plugType == BatteryManager.BATTERY_PLUGGED_USB) {
                        if (minutes > 5 && killableApps.size() != 0) {
                            AppPreferences.setOptimized(context, false);
                        }
                        if (minutes == 0 || minutes > 5) {
                            return 3;
                        }
                        return minutes;
                    }
                    // Any other plug type, which isPlugged limits to wireless, returns the raw
                    // interval, and that can be 0.
                    return minutes;
                }
                if (PowerUtils.plugType == BatteryManager.BATTERY_PLUGGED_AC) {
                    return 1;
                } else if (PowerUtils.plugType == BatteryManager.BATTERY_PLUGGED_USB) {
                    return 3;
                }
                // Wireless with no interval yet gives 0.
                return 0;

            } else {
                //Charged
                if (dischargeEndMillis > dischargeStartMillis) {
                    float minutes = (dischargeEndMillis - dischargeStartMillis) / (60 * 1000);
                    if (minutes == 0 || minutes > 20) {
                        minutes = 15;
                    }
                    // Results from 12 to 20, the 15 fallback included, are stored for the branch
                    // that has no interval.
                    if(minutes >= 12){
                        AppPreferences.setTimeChangeWhenCharged(context,minutes);
                    }
                    if (minutes < 10 && killableApps.size() != 0) {
                        AppPreferences.setOptimized(context, false);
                    }
                    return minutes;
                } else {
                    float time = AppPreferences.getTimeChangeWhenCharged(context);
                    // A stored time is used only when it is above 0 and at most 20.
                    if (time != 0 && !(time > 20)) {
                        return time;
                    } else {
                        return 15;
                    }
                }
            }
        } else {
            //Discharging
            if (dischargeEndMillis > dischargeStartMillis) {
                // Same fallback and storing rules as the charged branch above.
                float minutes = (dischargeEndMillis - dischargeStartMillis) / (60 * 1000);
                if (minutes == 0 || minutes > 20) {
                    minutes = 15;
                }
                if(minutes >= 12){
                    AppPreferences.setTimeChangeWhenCharged(context,minutes);
                }
                if (minutes < 10 && killableApps.size() != 0) {
                    AppPreferences.setOptimized(context, false);
                }
                return minutes;
            } else {
                float time = AppPreferences.getTimeChangeWhenCharged(context);
                if (time != 0 && !(time > 20)) {
                    return time;
                } else {
                    return 15;
                }
            }
        }
    }

    /**
     * Plugged below 100, it counts the percents still to charge; otherwise it counts the percents
     * left to drain. For example, level 40 while plugged at 1.5 minutes per percent gives 60 × 1.5
     * = 90 minutes, which is 1 hour 30 minutes. Zero hours shows minutes only, and whole hours
     * show hours only.
     */
    public static String getRemainingTimeText(Context context, int level, float minutesperPercent) {

        int minutes;
        if (isPlugged() && level < 100) {
            minutes = (int) ((100 - level) * minutesperPercent);
        } else {
            minutes = (int) (level * minutesperPercent);
        }
        // These results also land in the shared statics hoursLeft and minutesLeft.
        hoursLeft = minutes / 60;
        minutesLeft = minutes % 60;
        //1 h 2 m
        if(hoursLeft == 0){
            return minutesLeft + " " + context.getResources().getString(R.string.unit_mins);
        }else if(minutesLeft == 0){
            return hoursLeft + " " + context.getResources().getString(R.string.unit_hrs);
        }
        return hoursLeft + " " + context.getResources().getString(R.string.unit_hrs) + " " + minutesLeft  + " " + context.getResources().getString(R.string.unit_mins);
    }

    /**
     * Only AC, USB and wireless count as plugged, so 0 or any other code means unplugged.
     */
    public static boolean isPlugged() {
        if (plugType == BatteryManager.BATTERY_PLUGGED_AC
                || plugType == BatteryManager.BATTERY_PLUGGED_USB
                || plugType == BatteryManager.BATTERY_PLUGGED_WIRELESS) {
            return true;
        }
        return false;
    }

    /**
     * Acts on whatever the last findKillableApps call collected, so that must run first. An empty
     * list kills nothing.
     */
    public static void killBackgroundApps(Activity activity) {
        ActivityManager activityManager = (ActivityManager) activity.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        for (ApplicationInfo applicationInfo : killableApps
                ) {
            activityManager.killBackgroundProcesses(applicationInfo.packageName);
        }
    }

    /**
     * Since API 26 the platform lists only this app's own services here.
     */
    public static int countRunningServices(Activity activity) {
        ActivityManager activityManager = (ActivityManager) activity.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        return activityManager.getRunningServices(Integer.MAX_VALUE).size();
    }

    /**
     * Yields 0, 2 or 4: two when boosted is set, and two more when auto brightness is marked as
     * turned off.
     */
    public static int getBoostCount(Context context) {
        int count = 0;
        if (boosted) {
            count++;
        }
        if (boosted) {
            count++;
        }
        if (AppPreferences.isTurnOffAutoBrightness(context)) {
            count = count + 2;
        }
        return count;
    }

    /**
     * Indexes 0–6 map to 10 seconds through 5 minutes in milliseconds. Any other index leaves the
     * value at -1, which is written as is.
     */
    public static void setScreenTimeout(Context context,int index) {
        int value = -1;
        switch (index) {
            case 0:
                value = 10000;
                break;
            case 1:
                value = 20000;
                break;
            case 2:
                value = 30000;
                break;
            case 3:
                value = 40000;
                break;
            case 4:
                value = 60000;
                break;
            case 5:
                value = 120000;
                break;
            case 6:
                value = 300000;
                break;
        }
        // From M onward, the setting is written only if the app may write system settings;
        // otherwise the call does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.System.canWrite(context)) {
                Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, value);
            }
        } else {
            Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, value);
        }
    }
}
