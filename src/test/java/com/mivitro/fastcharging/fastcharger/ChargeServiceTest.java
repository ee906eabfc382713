/*
 * Robolectric tests for the battery service as the user sees it: the status-bar notification, the
 * alert notifications and the overlay that asks what to do when a charger is plugged in. Battery
 * changes are fed in as broadcasts through Device, and each check reads the notification's
 * RemoteViews, the window manager's views or the next started activity. Together the tests show
 * that the overlay and the optimizer react only to a change from unplugged to plugged, and only as
 * the saved "when plug charger" choice allows.
 */
package com.mivitro.fastcharging.fastcharger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.view.View;
import android.widget.TextView;

import com.mivitro.fastcharging.fastcharger.activity.MainActivity;
import com.mivitro.fastcharging.fastcharger.utils.AppPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class ChargeServiceTest {
    private static final int AC = BatteryManager.BATTERY_PLUGGED_AC;
    private static final int CHARGING = BatteryManager.BATTERY_STATUS_CHARGING;
    private static final int DISCHARGING = BatteryManager.BATTERY_STATUS_DISCHARGING;
    private final Device device = new Device();

    @After
    public void tearDown() {
        device.finish();
    }

    /**
     * Notification ids as the tests use them: 1 is the battery notification, 2 carries the full
     * and low battery alerts, and 3 carries the temperature alert.
     */
    private static Notification notification(int id) {
        NotificationManager manager = (NotificationManager) Device.app().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(id);
    }

    /** The battery notification as the status bar shows it. */
    private static View shown() {
        // Inflates the notification's RemoteViews into a real view tree, so its texts can be read
        // the way the status bar would show them.
        return notification(1).contentView.apply(Device.app(), null);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String alert(int id) {
        return notification(id).extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    /** The charger overlay among the windows on screen, or null. */
    private static View overlay() {
        // Searches every window added through the window manager and picks the one holding the
        // overlay's percent view, which marks it as the charger overlay.
        for (View window : ((ShadowWindowManagerImpl) Shadow.extract(Device.app().getSystemService(Context.WINDOW_SERVICE))).getViews()) {
            if (window.findViewById(R.id.overlay_percent) != null) {
                return window;
            }
        }
        return null;
    }

    private static void assertOptimizerStarted() {
        Intent started = shadowOf(Device.app()).getNextStartedActivity();
        assertEquals("notification_optimal", started.getAction());
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // NEW_TASK is required because the optimizer is started from a service or an overlay, not
        // from an activity.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void notificationAlertsAndOverlayFollowTheBattery() {
        AppPreferences.setFirstRun(Device.app(), false);
        AppPreferences.setWhenPlugCharger(Device.app(), "show_ask_dialog");
        MainActivity activity = device.launch(Device.battery(57, 0, DISCHARGING));
        View shown = shown();
        assertEquals("57%", text(shown, R.id.txt_battery_percent));
        assertEquals("Remaining", text(shown, R.id.notification_power_text));
        // The battery intent carries temperature in tenths of a degree, so this reading comes from
        // the default value Device.battery sends.
        assertEquals("31.2 °C", text(shown, R.id.notification_temperature));
        assertNull(overlay());

        device.sendBattery(Device.battery(58, AC, CHARGING));
        assertEquals("Charging", text(shown(), R.id.notification_power_text));
        View overlay = overlay();
        assertEquals("58%", text(overlay, R.id.overlay_percent));
        assertEquals("Charging", text(overlay, R.id.overlay_status));
        overlay.findViewById(R.id.overlay_remember_check).performClick();
        // Clears any activities started earlier, so the check below sees only the one the overlay
        // button starts.
        shadowOf(Device.app()).clearNextStartedActivities();
        overlay.findViewById(R.id.overlay_auto_optimize).performClick();
        // Because the remember box was ticked, the chosen action is saved as the new default.
        assertEquals("auto_optimize", AppPreferences.getWhenPlugCharger(Device.app()));
        assertNull(overlay());
        assertOptimizerStarted();

        device.sendBattery(Device.battery(100, AC, BatteryManager.BATTERY_STATUS_FULL));
        assertEquals("Fully charged", text(shown(), R.id.notification_power_text));
        assertEquals(activity.getString(R.string.alert_battery_full_message), alert(2));
        // A low, discharging, hot reading. The value 455 tenths is shown as 45.5 °C below.
        device.sendBattery(Device.battery(20, 100, 0, DISCHARGING, BatteryManager.BATTERY_HEALTH_GOOD, 3700, 455, "Li-ion"));
        Device.idle(1000);
        // Notification 2 now holds the low battery text: the new alert replaced the full charge
        // alert under the same id.
        assertEquals(activity.getString(R.string.alert_battery_left_message), alert(2));
        assertEquals(activity.getString(R.string.alert_hypothermia_message), alert(3));
        assertEquals("45.5 °C", text(shown(), R.id.notification_temperature));

        activity.findViewById(R.id.settings).performClick();
        Device.idle(1000);
        View checkbox = activity.findViewById(R.id.checkbox_option_4);
        // The fourth settings option switches the battery notification off, and a second click
        // brings it back.
        checkbox.performClick();
        assertNull(notification(1));
        checkbox.performClick();
        assertNotNull(notification(1));
    }

    @Test
    public void bootStartsTheServiceWhichAsksOnlyWhenTheChargerIsPluggedIn() {
        AppPreferences.setWhenPlugCharger(Device.app(), "show_ask_dialog");
        // A sticky broadcast, so the service started at boot finds the charger already plugged in.
        Device.app().sendStickyBroadcast(Device.battery(90, AC, CHARGING));
        Device.app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        Device.idle(100);
        // Runs the service that the boot receiver started, so the notification exists before it is
        // read.
        device.runStartedServices();
        // Already plugged at boot: no question; the app's screen is not running.
        assertNull(overlay());
        assertEquals("Charging", text(shown(), R.id.notification_power_text));

        // Each pair of broadcasts makes a fresh plug-in, from unplugged to plugged. This change,
        // not the charging state alone, is what triggers the question.
        device.sendBattery(Device.battery(90, 0, DISCHARGING));
        device.sendBattery(Device.battery(90, AC, CHARGING));
        View overlay = overlay();
        assertEquals("90%", text(overlay, R.id.overlay_percent));
        overlay.findViewById(R.id.overlay_do_nothing).performClick();
        assertNull(overlay());
        // The remember box was not ticked, so choosing do nothing leaves the saved choice as it
        // was.
        assertEquals("show_ask_dialog", AppPreferences.getWhenPlugCharger(Device.app()));
        // "Optimize automatically": a plug-in opens the optimizer without asking.
        AppPreferences.setWhenPlugCharger(Device.app(), "auto_optimize");
        device.sendBattery(Device.battery(90, 0, DISCHARGING));
        device.sendBattery(Device.battery(90, AC, CHARGING));
        assertNull(overlay());
        assertOptimizerStarted();
        AppPreferences.setWhenPlugCharger(Device.app(), "do_nothing");
        device.sendBattery(Device.battery(90, 0, DISCHARGING));
        device.sendBattery(Device.battery(90, AC, CHARGING));
        assertNull(overlay());
        // With do_nothing saved, a plug-in shows no overlay and starts no activity.
        assertNull(shadowOf(Device.app()).getNextStartedActivity());

        device.sendBattery(Device.battery(100, AC, BatteryManager.BATTERY_STATUS_FULL));
        assertEquals("Fully charged", text(shown(), R.id.notification_power_text));
        assertNull(overlay());

        // The notification's optimize button opens the app on the optimizer.
        shown().findViewById(R.id.notification_optimize).performClick();
        Intent tapped = shadowOf(Device.app()).getNextStartedActivity();
        assertEquals("notification_optimal", tapped.getAction());
        AppPreferences.setFirstRun(Device.app(), false);
        // The first run is marked done first, so starting the tapped intent reaches the optimizer,
        // which records its time.
        device.start(tapped);
        assertTrue(AppPreferences.getLastTimeOptimize(Device.app()) > 0);
    }
}
