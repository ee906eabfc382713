package com.mivitro.fastcharging.fastcharger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.os.BatteryManager;
import android.provider.Settings;
import android.widget.TextView;

import com.mivitro.fastcharging.fastcharger.activity.MainActivity;
import com.mivitro.fastcharging.fastcharger.utils.AppPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BatteryFiguresTest {
    private final Device device = new Device();

    @After
    public void tearDown() {
        device.finish();
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void mainScreenDetailsAndChargeHistoryShowTheBatteryFigures() {
        AppPreferences.setFirstRun(Device.app(), false);
        MainActivity activity = device.launch(Device.battery(15, BatteryManager.BATTERY_PLUGGED_AC,
                BatteryManager.BATTERY_STATUS_CHARGING));
        TextView percent = activity.findViewById(R.id.batteryPercentText);
        assertEquals("15%", percent.getText().toString());
        assertEquals(activity.getColor(R.color.red_font_state), percent.getCurrentTextColor());

        device.sendBattery(Device.battery(57, BatteryManager.BATTERY_PLUGGED_AC, BatteryManager.BATTERY_STATUS_CHARGING));
        assertEquals("57%", percent.getText().toString());
        assertEquals(Color.WHITE, percent.getCurrentTextColor());
        assertEquals("Charging", text(activity, R.id.chargingStateText));
        assertEquals("4.2 V", text(activity, R.id.voltageText));
        assertEquals("31.2 °C", text(activity, R.id.temperatureText));
        assertTrue(text(activity, R.id.estimateText).matches("(\\d+ hrs ?)?(\\d+ mins)?"));

        activity.findViewById(R.id.batteryInfo).performClick();
        Device.idle(1000);
        assertEquals("Charging", text(activity, R.id.battinfo_status_text));
        assertEquals("31.2 °C", text(activity, R.id.battinfo_temperature_text));
        assertEquals("4.2 V", text(activity, R.id.battinfo_voltage_text));
        assertEquals("Good", text(activity, R.id.battinfo_health_text));
        assertEquals("Li-ion", text(activity, R.id.battinfo_technology_text));
        assertTrue(text(activity, R.id.battinfo_capacity_text).matches("\\d+ mAh"));
        assertTrue(text(activity, R.id.battinfo_current_capacity_text).matches("\\d+ mAh"));
        activity.onBackPressed();
        Device.idle(1000);

        // Unplugging restores a dim screen to 75%, on the window as in the system setting.
        Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 50);
        device.sendBattery(Device.battery(57, 0, BatteryManager.BATTERY_STATUS_DISCHARGING));
        assertEquals(191, Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0));
        assertEquals(0.75f, activity.getWindow().getAttributes().screenBrightness, 0f);
        activity.findViewById(R.id.chargeHistory).performClick();
        Device.idle(1000);
        assertEquals("AC", text(activity, R.id.view_charge_text_value_charger_type));
        assertTrue(text(activity, R.id.view_charge_text_value_charger_quantity).endsWith("15% to 57%"));
        assertTrue(text(activity, R.id.view_charge_text_value_charging_duration).matches("\\d+h \\d+m"));
        assertEquals("57", text(activity, R.id.view_charge_history_text_battery_level));
        assertEquals("4.2", text(activity, R.id.view_charge_history_text_voltage));
        assertEquals("31.2", text(activity, R.id.view_charge_history_text_temperature));
    }
}
