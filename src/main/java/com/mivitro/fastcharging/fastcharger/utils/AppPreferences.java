/*
 * Keeps the app's settings, counters and last-charge figures in one private SharedPreferences
 * file, each under its own key with a static getter and setter pair. Getters open the file on
 * every call and return a default when the key was never written. Setters write one key and call
 * apply(), so the new value can be read at once in the same process while the disk write happens
 * in the background. The charge history is the only compound value: it is stored as a JSON string
 * through Gson and rebuilt on read.
 */
package com.mivitro.fastcharging.fastcharger.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.mivitro.fastcharging.fastcharger.model.HistoryChargeModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Locale;

/**
 * Holds no state of its own: every method takes a Context and looks the file up by name, and
 * Android hands back the same cached SharedPreferences object for that name within a process. Each
 * key must be written only by its own setter, because a typed getter such as getInt throws
 * ClassCastException when the stored value has another type.
 */
public class AppPreferences {

    /**
     * Defaults to true, so the feature is on for a user who never opened the setting.
     */
    public static Boolean isAutoExitAppWhenUnplugCharger(Context context) {
        return context.getSharedPreferences("com.mivitro.fastcharging.fastcharger", Context.MODE_PRIVATE).getBoolean("auto_exit_app_when_unplug_charger", true);
    }

    /**
     * apply() returns without waiting for the disk, so a read right after this call already sees
     * the new value.
     */
    public static void setAutoExitAppWhenUnplugCharger(Context context, boolean AutoExitAppWhenUnplugCharger) {
        context.getSharedPreferences("com.mivitro.fastcharging.fastcharger", Context.MODE_PRIVATE).edit().putBoolean("auto_exit_app_when_unplug_charger", AutoExitAppWhenUnplugCharger).apply();
    }

    /**
     * Also on by default until setAlertWhenBatteryFull(context, false) is stored.
     */
    public static Boolean isAlertWhenBatteryFull(Context context) {
        return context.getSharedPreferences("com.mivitro.fastcharging.fastcharger", Context.MODE_PRIVATE).getBoolean("alert_when_the_battery_is_full", true);
    }

    public static void setAlertWhenBatteryFull(Context context, boolean AlertWhenBatteryFull) {
        context.getSharedPreferences("com.mivitro.fastcharging.fastcharger", Context.MODE_PRIVATE).edit().putBoolean("alert_when_the_battery_is_full", AlertWhenBatteryFull).apply();
    }

    /**
     * Defaults to true, like the other unplug and alert toggles above.
     */
    public static Boolean isAutoRestoreStateWhenUnplugCharger(Context context) {
        return context.getSharedPreferences("com.mivitro.fastcharging.fastcharger", Context.MODE_PRIVATE).getBoolean("auto_restore_state_when_unplug_charger", true);
    }

    public static void setAutoRestoreStateWhenUnplugCharger(Context context, boolean AutoRestoreStateWhenUnplugCharger) {
        context.getSharedPreferences("com.mivitro.fastcharging.fastcharger", Context.MODE_PRIVATE).edit().putBoolean("auto_restore_state_when_unplug_charger", AutoRestoreStateWhenUnplugCharger).apply();
    }

    /**
     * The boxed Boolean comes from getBoolean, which has a primitive default here, so it is never
     * null.
     */
    public static Boolean isBatteryStatusBar(Context context) {
        return context.getSharedPreferences("com.mivitro.fastcharging.fastcharger", Context.MODE_PRIVATE).getBoolean("battery_status_bar", true);
    }

    public static void setBatteryStatusBar(Context context, boolean BatteryStatusBar) {
        context.getSharedPreferences("com.mivitro.fastcharging.fastcharger", Context.MODE_PRIVATE).edit().putBoolean("battery_status_bar", BatteryStatusBar).apply();
    }

    public static String getLanguage(Context context) {

        // The default is read from Locale.getDefault() on every call, so until setLanguage runs
        // the result follows the device locale's lowercase language code, for example "en".
        return context.getSharedPreferences("com.mivitro.fastcharging.fastcharger", Context.MODE_PRIVATE).getString("my_lang", Locale.getDefault().getLanguage());
    }

    /**
     * Once stored, this value wins over the device locale on every later getLanguage call.
     */
    public static void setLanguage(Context context, String language) {
        context.getSharedPreferences("com.mivitro.fastcharging.fastcharger", Context.MODE_PRIVATE).edit().putString("my_lang", language).apply();
    }

    public static Boolean isFirstRun(Context context) {
        // Reads true until setFirstRun(context, false) has been stored, so callers can run
        // first-start work once.
        return context.getSharedPreferences("com.mivitro.fastcharging.fastcharger", Context.MODE_PRIVATE).getBoolean("the_first", true);
    }

    public static void setFirstRun(Context context, boolean FirstRun) {
        context.getSharedPreferences("com.mivitro.fastcharging.fastcharger", Context.MODE_PRIVATE).edit().putBoolean("the_first", FirstRun).apply();
    }

    /**
     * Never returns a fresh empty model once a history has been saved; before that it returns a
     * new HistoryChargeModel instead of null.
     */
    public static HistoryChargeModel getChargeHistory(Context context) {
        HistoryChargeModel historyChargeModel;
        // A null default tells "never saved" apart from any stored JSON text.
        String json = context.getSharedPreferences("com.mivitro.fastcharging.fastcharger", Context.MODE_PRIVATE).getString("history_charge", null);
        if (json != null) {
            // Gson rebuilds the model by reflection from the stored JSON; text that is not valid
            // JSON makes Gson throw JsonSyntaxException, which this method does not catch.
            historyChargeModel = new Gson().fromJson(json, new TypeToken<HistoryChargeModel>() {
            }.getType());
        } else {
            historyChargeModel = new HistoryChargeModel();
        }
        return historyChargeModel;
    }

    /**
     * Replaces the whole stored history with the JSON form of the given model; there is no merge
     * with what was saved before.
     */
    public static void setChargeHistory(Context context, HistoryChargeModel mHistoryCharge) {
        SharedPreferences.Editor editor = context.getSharedPreferences("com.mivitro.fastcharging.fastcharger", Context.MODE_PRIVATE).edit();
        // Gson serialises the model's fields by reflection, so a field added to HistoryChargeModel
        // is stored without changes here.
        editor.putString("history_charge", new Gson().toJson(mHistoryCharge));
        editor.apply();
    }

    /**
     * The battery percent when the recorded charge ended; 0 until a charge is recorded.
     */
    public static int getHistoryBatteryLevel(Context context) {
        return context.getSharedPreferences("com.mivitro.fastcharging.fastcharger", Context.MODE_PRIVATE).getInt("history_battery_level", 0);
    }

    /**
     * This key is separate from history_charge and the voltage and temperature keys; each setter
     * writes only its own key in its own apply() call.
     */
    public static void setHistoryBatteryLevel(Context context, int historyBatteryLevel) {
        context.getSharedPreferences("com.mivitro.fastcharging.fastcharger", Context.MODE_PRIVATE).edit().putInt("history_battery_level", historyBatteryLevel).apply();
    }

    /**
     * The battery voltage in volts (e.g. 4.2) when the recorded charge ended.
     */
    public static float getHistoryVoltage(Context context) {
        // With nothing stored the int default 0 is widened, so callers get 0.0f.
        return context.getSharedPreferences("com.mivitro.fastcharging.fastcharger", Context.MODE_PRIVATE).getFloat("history_voltage", 0);
    }

    public static void setHistoryVoltage(Context context, float historyVoltage) {
        context.getSharedPreferences("com.mivitro.fastcharging.fastcharger", Context.MODE_PRIVATE).edit().putFloat("history_voltage", historyVoltage).apply();
    }

    /**
     * The battery temperature in °C (e.g. 31.2) when the recorded charge ended.
     */
    public static float getHistoryTemperature(Context context) {
        // Same fallback as voltage: 0.0f until setHistoryTemperature has run.
        return context.getSharedPreferences("com.mivitro.fastcharging.fastcharger", Context.MODE_PRIVATE).getFloat("history_temperature", 0);
    }

    public static void setHistoryTemperature(Context context, float historyTemperature) {
        context.getSharedPreferences("com.mivitro.fastcharging.fastcharger", Context.MODE_PRIVATE).edit().putFloat("history_temperature", historyTemperature).apply();
    }

    /**
     * A result of 0 means no value has ever been stored under this key.
     */
    public static long getLastFullChargeTime(Context context) {
        return context.getSharedPreferences("com.mivitro.fastcharging.fastcharger", Context.MODE_PRIVATE).getLong("last_full_charge_time", 0);
    }

    public static void setLastFullChargeTime(Context context, long lastFullChargeTime) {
        context.getSharedPreferences("com.mivitro.fastcharging.fastcharger", Context.MODE_PRIVATE).edit().putLong("last_full_charge_time", lastFullChargeTime).apply();
    }

    /**
     * Reads 0 until a start level has been saved with setLastFullLevelStart.
     */
    public static int getLastFullLevelStart(Context context) {
        return context.getSharedPreferences("com.mivitro.fastcharging.fastcharger", Context.MODE_PRIVATE).getInt("last_full_level_start", 0);
    }

    public static void setLastFullLevelStart(Context context, int lastFullLevelStart) {
        context.getSharedPreferences("com.mivitro.fastcharging.fastcharger", Context.MODE_PRIVATE).edit().putInt("last_full_level_start", lastFullLevelStart).apply();
    }

    /**
     * Also 0 when never written; stored as a long by setLastStartTime.
     */
    public static long getLastStartTime(Context context) {
        return context.getSharedPreferences("com.mivitro.fastcharging.fastcharger", Context.MODE_PRIVATE).getLong("last_start_time", 0);
    }

    public static void setLastStartTime(Context context, long last_start_time) {
        context.getSharedPreferences("com.mivitro.fastcharging.fastcharger", Context.MODE_PRIVATE).edit().putLong("last_start_time", last_start_time).apply();
    }

    /**
     * Reads 0 until setLastTimeHypothermia has stored a value.
     */
    public static long getLastTimeHypothermia(Context context) {
        return context.getSharedPreferences("com.mivitro.fastcharging.fastcharger", Context.MODE_PRIVATE).getLong("last_time_hypothermia", 0);
    }

    public static void setLastTimeHypothermia(Context context, long mLastTimeHypothermia) {
        context.getSharedPreferences("com.mivitro.fastcharging.fastcharger", Context.MODE_PRIVATE).edit().putLong("last_time_hypothermia", mLastTimeHypothermia).apply();
    }

    /**
     * Reads 0 until setLastTimeOptimize has stored a value.
     */
    public static long getLastTimeOptimize(Context context) {
        return context.getSharedPreferences("com.mivitro.fastcharging.fastcharger", Context.MODE_PRIVATE).getLong("last_time_optimize", 0);
    }

    public static void setLastTimeOptimize(Context context, long mLastTimeOptimize) {
        context.getSharedPreferences("com.mivitro.fastcharging.fastcharger", Context.MODE_PRIVATE).edit().putLong("last_time_optimize", mLastTimeOptimize).apply();
    }

    /**
     * Three separate counters (healthy, normal, overcharged) each start at 0; the setters store
     * whatever total the caller passes, with no increment here.
     */
    public static int getNumBatteryHealthy(Context context) {
        return context.getSharedPreferences("com.mivitro.fastcharging.fastcharger", Context.MODE_PRIVATE).getInt("num_battery_healthy", 0);
    }

    public static void setNumBatteryHealthy(Context context, int mNumBatteryHealthy) {
        context.getSharedPreferences("com.mivitro.fastcharging.fastcharger", Context.MODE_PRIVATE).edit().putInt("num_battery_healthy", mNumBatteryHealthy).apply();
    }

    public static int getNumBatteryNormal(Context context) {
        return context.getSharedPreferences("com.mivitro.fastcharging.fastcharger", Context.MODE_PRIVATE).getInt("num_battery_normal", 0);
    }

    public static void setNumBatteryNormal(Context context, int mNumBatteryNormal) {
        context.getSharedPreferences("com.mivitro.fastcharging.fastcharger", Context.MODE_PRIVATE).edit().putInt("num_battery_normal", mNumBatteryNormal).apply();
    }

    /**
     * Like the other two counters, this returns 0 when nothing has been stored.
     */
    public static int getNumBatteryOvercharged(Context context) {
        return context.getSharedPreferences("com.mivitro.fastcharging.fastcharger", Context.MODE_PRIVATE).getInt("num_battery_overcharged", 0);
    }

    public static void setNumBatteryOvercharged(Context context, int mNumBatteryOvercharged) {
        context.getSharedPreferences("com.mivitro.fastcharging.fastcharger", Context.MODE_PRIVATE).edit().putInt("num_battery_overcharged", mNumBatteryOvercharged).apply();
    }

    /**
     * Reads 0 before the first start; initDefaults raises it through incrementNumOpenApp.
     */
    public static int getNumOpenApp(Context context) {
        return context.getSharedPreferences("com.mivitro.fastcharging.fastcharger", Context.MODE_PRIVATE).getInt("num_open_app", 0);
    }

    public static void incrementNumOpenApp(Context context) {
        // Reads the current count through getNumOpenApp and stores one more, so the first call
        // writes 1 because the default is 0.
        context.getSharedPreferences("com.mivitro.fastcharging.fastcharger", Context.MODE_PRIVATE).edit().putInt("num_open_app", (getNumOpenApp(context) + 1)).apply();
    }

    /**
     * Called once at each start, before anything reads the settings. Counts the start; every other
     * setting takes its default from its getter.
     */
    public static void initDefaults(Context context) {
        incrementNumOpenApp(context);
    }

    public static Boolean isOptimized(Context context) {
        // Defaults to false, unlike most toggles in this class.
        return context.getSharedPreferences("com.mivitro.fastcharging.fastcharger", Context.MODE_PRIVATE).getBoolean("optimized", false);
    }

    public static void setOptimized(Context context, boolean optimized) {
        context.getSharedPreferences("com.mivitro.fastcharging.fastcharger", Context.MODE_PRIVATE).edit().putBoolean("optimized", optimized).apply();
    }

    /**
     * Returns a primitive boolean, unlike the boxed Boolean of the other is* getters; the default
     * is false.
     */
    public static boolean isPremium(Context context) {
        return context.getSharedPreferences("com.mivitro.fastcharging.fastcharger", Context.MODE_PRIVATE).getBoolean("premium", false);
    }

    public static void setPremium(Context context, boolean pRemium) {
        context.getSharedPreferences("com.mivitro.fastcharging.fastcharger", Context.MODE_PRIVATE).edit().putBoolean("premium", pRemium).apply();
    }

    /**
     * False until setRated(context, true) has been stored.
     */
    public static Boolean isRated(Context context) {
        return context.getSharedPreferences("com.mivitro.fastcharging.fastcharger", Context.MODE_PRIVATE).getBoolean("rated", false);
    }

    public static void setRated(Context context, boolean rated) {
        context.getSharedPreferences("com.mivitro.fastcharging.fastcharger", Context.MODE_PRIVATE).edit().putBoolean("rated", rated).apply();
    }

    /**
     * The three warning toggles that follow all default to true.
     */
    public static Boolean isStatusCurrentWarningWhenTemperatureOver(Context context) {
        return context.getSharedPreferences("com.mivitro.fastcharging.fastcharger", Context.MODE_PRIVATE).getBoolean("status_current_warning_when_temperature_over", true);
    }

    public static void setStatusCurrentWarningWhenTemperatureOver(Context context, boolean statusCurrentWarningWhenTemperatureOver) {
        context.getSharedPreferences("com.mivitro.fastcharging.fastcharger", Context.MODE_PRIVATE).edit().putBoolean("status_current_warning_when_temperature_over", statusCurrentWarningWhenTemperatureOver).apply();
    }

    public static Boolean isStatusWarningWhenBatteryUnder(Context context) {
        return context.getSharedPreferences("com.mivitro.fastcharging.fastcharger", Context.MODE_PRIVATE).getBoolean("status_warning_when_battery_under", true);
    }

    public static void setStatusWarningWhenBatteryUnder(Context context, boolean statusWarningWhenBatteryUnder) {
        context.getSharedPreferences("com.mivitro.fastcharging.fastcharger", Context.MODE_PRIVATE).edit().putBoolean("status_warning_when_battery_under", statusWarningWhenBatteryUnder).apply();
    }

    public static Boolean isStatusWarningWhenTemperatureOver(Context context) {
        return context.getSharedPreferences("com.mivitro.fastcharging.fastcharger", Context.MODE_PRIVATE).getBoolean("status_warning_when_temperature_over", true);
    }

    public static void setStatusWarningWhenTemperatureOver(Context context, boolean statusWarningWhenTemperatureOver) {
        context.getSharedPreferences("com.mivitro.fastcharging.fastcharger", Context.MODE_PRIVATE).edit().putBoolean("status_warning_when_temperature_over", statusWarningWhenTemperatureOver).apply();
    }

    /**
     * The default of 15 applies only while nothing has been stored; the unit is whatever callers
     * use.
     */
    public static float getTimeChangeWhenCharged(Context context) {
        return context.getSharedPreferences("com.mivitro.fastcharging.fastcharger", Context.MODE_PRIVATE).getFloat("time_change_when_charged", 15);
    }

    public static void setTimeChangeWhenCharged(Context context, float TimeChangeWhenCharged) {
        context.getSharedPreferences("com.mivitro.fastcharging.fastcharger", Context.MODE_PRIVATE).edit().putFloat("time_change_when_charged", TimeChangeWhenCharged).apply();
    }

    /**
     * Turning off auto brightness and Bluetooth both default to true.
     */
    public static Boolean isTurnOffAutoBrightness(Context context) {
        return context.getSharedPreferences("com.mivitro.fastcharging.fastcharger", Context.MODE_PRIVATE).getBoolean("turn_off_auto_brightness", true);
    }

    public static void setTurnOffAutoBrightness(Context context, boolean turnOffAutoBrightness) {
        context.getSharedPreferences("com.mivitro.fastcharging.fastcharger", Context.MODE_PRIVATE).edit().putBoolean("turn_off_auto_brightness", turnOffAutoBrightness).apply();
    }

    public static Boolean isTurnOffBluetooth(Context context) {
        return context.getSharedPreferences("com.mivitro.fastcharging.fastcharger", Context.MODE_PRIVATE).getBoolean("turn_off_bluetooth", true);
    }

    public static void setTurnOffBluetooth(Context context, boolean turnOffBluetooth) {
        context.getSharedPreferences("com.mivitro.fastcharging.fastcharger", Context.MODE_PRIVATE).edit().putBoolean("turn_off_bluetooth", turnOffBluetooth).apply();
    }

    /**
     * Defaults to false, the opposite of the Bluetooth and brightness toggles above.
     */
    public static Boolean isTurnOffWifi(Context context) {
        return context.getSharedPreferences("com.mivitro.fastcharging.fastcharger", Context.MODE_PRIVATE).getBoolean("turn_off_wifi", false);
    }

    public static void setTurnOffWifi(Context context, boolean turnOffWifi) {
        context.getSharedPreferences("com.mivitro.fastcharging.fastcharger", Context.MODE_PRIVATE).edit().putBoolean("turn_off_wifi", turnOffWifi).apply();
    }

    public static String getUtilWarningWhenTemperatureOver(Context context) {
        // The default text is "°C", and setUtilWarningWhenTemperatureOver may store any other
        // string.
        return context.getSharedPreferences("com.mivitro.fastcharging.fastcharger", Context.MODE_PRIVATE).getString("util_warning_when_temperature_over", "°C");
    }

    public static void setUtilWarningWhenTemperatureOver(Context context, String utilWarningWhenTemperatureOver) {
        context.getSharedPreferences("com.mivitro.fastcharging.fastcharger", Context.MODE_PRIVATE).edit().putString("util_warning_when_temperature_over", utilWarningWhenTemperatureOver).apply();
    }

    public static int getValueWarningWhenBatteryUnder(Context context) {
        // Defaults to 20 until a caller stores another threshold.
        return context.getSharedPreferences("com.mivitro.fastcharging.fastcharger", Context.MODE_PRIVATE).getInt("value_warning_when_battery_under", 20);
    }

    public static void setValueWarningWhenBatteryUnder(Context context, int valueWarningWhenBatteryUnder) {
        context.getSharedPreferences("com.mivitro.fastcharging.fastcharger", Context.MODE_PRIVATE).edit().putInt("value_warning_when_battery_under", valueWarningWhenBatteryUnder).apply();
    }

    public static int getValueWarningWhenTemperatureOver(Context context) {
        // Defaults to 40; the number is paired with the unit text from
        // getUtilWarningWhenTemperatureOver.
        return context.getSharedPreferences("com.mivitro.fastcharging.fastcharger", Context.MODE_PRIVATE).getInt("value_warning_when_temperature_over", 40);
    }

    public static void setValueWarningWhenTemperatureOver(Context context, int valueWarningWhenTemperatureOver) {
        context.getSharedPreferences("com.mivitro.fastcharging.fastcharger", Context.MODE_PRIVATE).edit().putInt("value_warning_when_temperature_over", valueWarningWhenTemperatureOver).apply();
    }

    public static String getWhenPlugCharger(Context context) {
        // Returns "do_nothing" when no choice has been saved; any string a caller stored is
        // returned as it was stored.
        return context.getSharedPreferences("com.mivitro.fastcharging.fastcharger", Context.MODE_PRIVATE).getString("when_plug_charger", "do_nothing");
    }

    public static void setWhenPlugCharger(Context context, String whenPlugCharger) {
        context.getSharedPreferences("com.mivitro.fastcharging.fastcharger", Context.MODE_PRIVATE).edit().putString("when_plug_charger", whenPlugCharger).apply();
    }

}
