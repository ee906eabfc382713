/*
 * Drives the fast-charge optimizer through the real MainActivity: a test sets usage access and
 * write-settings modes, fakes recently used apps, launches on a charging battery and taps the
 * fast-charge button or arrives by the notification action. run then steps the looper and gathers
 * the packages the optimizer killed, after which the tests check system settings, the stored
 * optimized flag and the views. setUp pauses animation frames and turns off first run before each
 * launch, and tearDown finishes the activity and service so the next test starts clean.
 */
package com.mivitro.fastcharging.fastcharger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivitro.fastcharging.fastcharger.activity.MainActivity;
import com.mivitro.fastcharging.fastcharger.utils.AppPreferences;
import com.mivitro.fastcharging.fastcharger.view.dialog.ActionUsageAccessSettingPermissionDialog;
import com.mivitro.fastcharging.fastcharger.view.dialog.WriteSettingPermissionDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class FastChargeOptimizerTest {
    /**
     * JUnit makes a new instance per test, so each test gets its own Device.
     */
    private final Device device = new Device();

    @Before
    public void setUp() {
        // Animation frames wait for the looper's clock, so run() steps it in tenths of a second.
        ShadowChoreographer.setPaused(true);
        // With first run off, the launch lands on the main screen instead of the intro.
        AppPreferences.setFirstRun(Device.app(), false);
    }

    @After
    public void tearDown() {
        device.finish();
    }

    private MainActivity launch() {
        // 50%, on AC, charging.
        return device.launch(Device.battery(50, BatteryManager.BATTERY_PLUGGED_AC, BatteryManager.BATTERY_STATUS_CHARGING));
    }

    /**
     * Runs the looper for the given seconds in steps that let animation frames keep up; returns
     * the packages whose background processes were killed meanwhile.
     */
    private static Set<String> run(double seconds) {
        ActivityManager am = (ActivityManager) Device.app().getSystemService(Context.ACTIVITY_SERVICE);
        Set<String> killed = new HashSet<>();
        // Ten 100 ms steps per second: run(10) makes 100 steps, run(0.5) makes 5.
        for (int i = 0; i < seconds * 10; i++) {
            Device.idle(100);
            // Robolectric keeps only the last package passed to killBackgroundProcesses, so a
            // package killed and overtaken by another within the same 100 ms step is not
            // collected.
            killed.add(shadowOf(am).getBackgroundPackage());
        }
        // Steps before the first kill add null.
        killed.remove(null);
        return killed;
    }

    @Test
    public void fastChargeKillsRecentAppsStoresOptimizedAndThenToasts() {
        Device.appOp(AppOpsManager.OPSTR_GET_USAGE_STATS, true);
        Device.recentApps("com.example.one", "com.example.two");
        ContentResolver settings = Device.app().getContentResolver();
        // High starting values so that the lowered ones below show that the optimizer wrote them.
        Settings.System.putInt(settings, Settings.System.SCREEN_BRIGHTNESS, 200);
        Settings.System.putInt(settings, Settings.System.SCREEN_OFF_TIMEOUT, 600000);
        Settings.System.putInt(settings, Settings.System.ACCELEROMETER_ROTATION, 1);
        MainActivity activity = launch();
        activity.findViewById(R.id.fastChargeButton).performClick();
        // Both faked apps are killed within ten seconds.
        assertEquals(new HashSet<>(Arrays.asList("com.example.one", "com.example.two")), run(10));
        // Brightness drops from 200 to 25 and the screen timeout from 600000 to 40000 ms.
        assertEquals(25, Settings.System.getInt(settings, Settings.System.SCREEN_BRIGHTNESS, 0));
        assertEquals(40000, Settings.System.getInt(settings, Settings.System.SCREEN_OFF_TIMEOUT, 0));
        assertTrue(AppPreferences.isOptimized(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.batterySaverView).getVisibility());
        assertEquals(activity.getString(R.string.state_optimized),
                ((TextView) activity.findViewById(R.id.chargingStateText)).getText().toString());
        View completed = activity.findViewById(R.id.completedSaverView);
        assertEquals(View.VISIBLE, completed.getVisibility());
        // After one second the completed panel has closed.
        completed.findViewById(R.id.btn_show_ad).performClick();
        run(1);
        assertEquals(View.GONE, completed.getVisibility());

        activity.findViewById(R.id.fastChargeButton).performClick();
        // Once optimized, a second tap only toasts and starts nothing.
        assertEquals(activity.getString(R.string.alert_optimal_already), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutUsageAccessTheDialogOpensSettingsAndTheOptimizerRunsOnReturnWithAccess() {
        // Usage access refused, so the tap opens the permission dialog instead of the optimizer.
        Device.appOp(AppOpsManager.OPSTR_GET_USAGE_STATS, false);
        Device.recentApps("com.example.one");
        MainActivity activity = launch();
        activity.findViewById(R.id.fastChargeButton).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ActionUsageAccessSettingPermissionDialog);
        dialog.findViewById(R.id.usage_access_confirm).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, request.intent.getAction());

        // Coming back with access still refused closes the saver without killing anything.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        run(1);
        assertEquals(View.GONE, activity.findViewById(R.id.batterySaverView).getVisibility());
        Device.appOp(AppOpsManager.OPSTR_GET_USAGE_STATS, true);
        // The same cancelled result, now with access granted, runs the optimizer, so the outcome
        // follows the access mode and not the result code.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertEquals(new HashSet<>(Arrays.asList("com.example.one")), run(10));
        assertTrue(AppPreferences.isOptimized(activity));
    }

    @Test
    public void switchesPickTheStepsTheWriteSettingsDialogWaitsAndASecondRunStartsFresh() {
        Device.appOp(AppOpsManager.OPSTR_GET_USAGE_STATS, true);
        // Write-settings access is refused while usage access is granted; the switches ask for
        // Wi-Fi off and Bluetooth left on.
        Device.appOp(AppOpsManager.OPSTR_WRITE_SETTINGS, false);
        AppPreferences.setTurnOffWifi(Device.app(), true);
        AppPreferences.setTurnOffBluetooth(Device.app(), false);
        WifiManager wifi = (WifiManager) Device.app().getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        BluetoothAdapter.getDefaultAdapter().enable();
        Device.recentApps("com.example.one", "com.example.two");
        MainActivity activity = launch();
        View saver = activity.findViewById(R.id.batterySaverView);

        activity.findViewById(R.id.fastChargeButton).performClick();
        run(10);
        // Only the step whose switch is on runs: Wi-Fi goes off and Bluetooth stays on.
        assertFalse(wifi.isWifiEnabled());
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Without write-settings access the run stops at this dialog and the saver stays open
        // while it waits.
        assertTrue(dialog instanceof WriteSettingPermissionDialog);
        assertEquals(View.VISIBLE, saver.getVisibility());
        TextView openSettings = dialog.findViewById(R.id.write_settings_cancel);
        assertEquals("Open settings", openSettings.getText().toString());
        openSettings.performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, request.intent.getAction());
        // Returning from settings still without access lets the run finish and close the saver
        // within three seconds.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        run(3);
        assertEquals(View.GONE, saver.getVisibility());

        // Later the optimized state has run out: a second run in the same activity.
        AppPreferences.setOptimized(activity, false);
        activity.findViewById(R.id.fastChargeButton).performClick();
        run(0.5);
        // Half a second in, one icon per faked app is shown and the overlay has been reset to
        // transparent, so nothing of the first run carries over.
        assertEquals(2, ((ViewGroup) activity.findViewById(R.id.relative_icon_container)).getChildCount());
        assertEquals(0f, activity.findViewById(R.id.view_overlay).getAlpha(), 0f);
        run(10);
        dialog = ShadowDialog.getLatestDialog();
        TextView skip = dialog.findViewById(R.id.write_settings_allow);
        // This time the dialog is left with Skip, which also lets the run finish.
        assertEquals("Skip", skip.getText().toString());
        skip.performClick();
        run(3);
        assertEquals(View.GONE, saver.getVisibility());
    }

    @Test
    public void notificationActionStartsTheOptimizer() {
        Device.appOp(AppOpsManager.OPSTR_GET_USAGE_STATS, true);
        Device.recentApps("com.example.one");
        // Unplugged (0) and discharging, so only the intent action can start the optimizer.
        Device.app().sendStickyBroadcast(Device.battery(50, 0, BatteryManager.BATTERY_STATUS_DISCHARGING));
        // The notification_optimal action starts the optimizer on launch, with no button tap.
        MainActivity activity = device.start(new Intent(Device.app(), MainActivity.class).setAction("notification_optimal"));
        assertEquals(new HashSet<>(Arrays.asList("com.example.one")), run(10));
        assertTrue(AppPreferences.isOptimized(activity));
    }
}
