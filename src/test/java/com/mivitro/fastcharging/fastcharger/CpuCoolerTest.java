/*
 * Robolectric tests for the CPU cooler panel. It shows memory and CPU gauges and recently used
 * apps, kills the apps that are still checked, and then shows a done screen. Setup fixes the
 * device's memory figures and recent-use data, and runs the scan's background work at once, so
 * timed idles are enough to reach each step. The tests cover the usage-access request, the rule
 * that blocks a second run too soon after the last one, rows for apps that are no longer
 * installed, and how the gauge view draws its bitmap.
 */
package com.mivitro.fastcharging.fastcharger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.BatteryManager;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivitro.fastcharging.fastcharger.activity.MainActivity;
import com.mivitro.fastcharging.fastcharger.model.AppUsageEntity;
import com.mivitro.fastcharging.fastcharger.utils.AppPreferences;
import com.mivitro.fastcharging.fastcharger.utils.UsageStatsHelper;
import com.mivitro.fastcharging.fastcharger.view.custom.ProgressCircleBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CpuCoolerTest {
    private static final String GAME = "com.example.game";
    private final Device device = new Device();

    @Before
    public void setUp() {
        AppPreferences.setFirstRun(Device.app(), false);
        // The device's figures: 3000 of 4000 bytes of memory in use, one app used an hour ago.
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // Gives 3000 of 4000 bytes in use, a share of 75%, which is the "75" the gauge must show.
        memory.totalMem = 4000;
        memory.availMem = 1000;
        shadowOf((ActivityManager) Device.app().getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        Device.recentApps(GAME);
        // The scan's background work runs at once, so the looper's clock finds it done.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void tearDown() {
        device.finish();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private MainActivity launch(boolean usageAccess) {
        // The usage-stats app-op is set before the launch, so the activity sees the chosen access
        // state from the start.
        Device.appOp(AppOpsManager.OPSTR_GET_USAGE_STATS, usageAccess);
        return device.launch(Device.battery(57, BatteryManager.BATTERY_PLUGGED_AC, BatteryManager.BATTERY_STATUS_CHARGING));
    }

    @Test
    public void coolerShowsGaugesAndAppsKillsAndClosesThenRefusesASecondRun() {
        MainActivity activity = launch(true);
        View screen = activity.getWindow().getDecorView();
        View cooler = activity.findViewById(R.id.cpuInformationView);
        activity.findViewById(R.id.btn_phone_cooler).performClick();
        // Gives the scan and the panel's opening animation time to finish before the gauges are
        // read.
        Device.idle(3000);
        assertEquals(View.VISIBLE, cooler.getVisibility());
        assertEquals("75", text(cooler, R.id.memory_value_text));
        // CPU load and temperature depend on the host, so only their format is checked.
        assertTrue(text(cooler, R.id.cpu_value_text).matches("\\d+"));
        assertTrue(text(cooler, R.id.txt_tmp).matches("\\d+"));
        assertTrue(cooler.findViewById(R.id.memory_progress_bar).isShown());
        assertTrue(cooler.findViewById(R.id.cpu_progress_bar).isShown());
        RecyclerView apps = cooler.findViewById(R.id.index_recycler_view);
        assertEquals(1, apps.getChildCount());
        assertEquals(GAME, text(apps.getChildAt(0), R.id.usage_app_name));
        // Rows start checked, so the app is killed unless the user unticks it.
        assertTrue(((CheckBox) apps.getChildAt(0).findViewById(R.id.usage_app_check)).isChecked());

        cooler.findViewById(R.id.kill_button).performClick();
        // Robolectric moves its clock on while animations run: an idle plays the saver to its end.
        assertTrue(cooler.findViewById(R.id.cpu_saver_view).isShown());
        // The shadow ActivityManager records the package passed to its last background kill, which
        // shows that the checked app was killed.
        assertEquals(GAME, shadowOf((ActivityManager) Device.app().getSystemService(Context.ACTIVITY_SERVICE)).getBackgroundPackage());
        Device.idle(15000);
        assertFalse(cooler.findViewById(R.id.cpu_saver_view).isShown());
        assertTrue(cooler.findViewById(R.id.clean_done_view).isShown());
        assertTrue(text(cooler, R.id.clean_done_view_text_value).matches("\\d+"));
        assertEquals("°C", text(cooler, R.id.clean_done_view_text_unitmeasure));

        cooler.findViewById(R.id.clean_done_view_button_continue).performClick();
        Device.idle(1000);
        assertEquals(View.GONE, cooler.getVisibility());
        assertTrue(text(screen, R.id.tv_cpu_temp).matches("\\d+ °C"));
        // After a cooling run the main screen shows the new temperature and the normal state.
        assertEquals(activity.getString(R.string.state_normal), text(screen, R.id.tv_cpu_status));

        activity.findViewById(R.id.btn_phone_cooler).performClick();
        Device.idle(1000);
        // A run straight after the last one is refused with a toast and the panel stays closed.
        assertEquals(activity.getString(R.string.alert_cpu_spamming), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, cooler.getVisibility());
    }

    @Test
    public void usageAccessIsAskedFirstAndTheCoolerOpensOnReturnOnlyWithIt() {
        MainActivity activity = launch(false);
        View cooler = activity.findViewById(R.id.cpuInformationView);
        activity.findViewById(R.id.btn_phone_cooler).performClick();
        // Without usage access, the cooler button shows a dialog instead of opening the panel.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(2131296382).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, settings.getAction());
        // Returning without access granted leaves the cooler closed.
        shadowOf(activity).receiveResult(settings, Activity.RESULT_CANCELED, null);
        Device.idle(3000);
        assertEquals(View.GONE, cooler.getVisibility());

        Device.appOp(AppOpsManager.OPSTR_GET_USAGE_STATS, true);
        // The same cancelled result now opens the cooler, because the activity checks the app-op
        // itself rather than the result code.
        shadowOf(activity).receiveResult(settings, Activity.RESULT_CANCELED, null);
        Device.idle(3000);
        assertEquals(View.VISIBLE, cooler.getVisibility());
        assertEquals("75", text(cooler, R.id.memory_value_text));
    }

    @Test
    public void uncheckedAppsAreSparedBackClosesOnlyAfterTheScanAndTheDoneScreenRefusesARepeat() {
        MainActivity activity = launch(true);
        View cooler = activity.findViewById(R.id.cpuInformationView);
        activity.findViewById(R.id.btn_phone_cooler).performClick();
        activity.onBackPressed(); // refused while the scan runs
        Device.idle(3000);
        assertEquals(View.VISIBLE, cooler.getVisibility());
        RecyclerView apps = cooler.findViewById(R.id.index_recycler_view);
        // Unticks the only row, so the kill below has nothing to kill.
        apps.getChildAt(0).findViewById(R.id.usage_app_check).performClick();
        cooler.findViewById(R.id.kill_button).performClick();
        Device.idle(15000);
        // No package was passed to a background kill, because the unticked app was spared.
        assertNull(shadowOf((ActivityManager) Device.app().getSystemService(Context.ACTIVITY_SERVICE)).getBackgroundPackage());

        cooler.findViewById(R.id.clean_done_view_button_hypothermia).performClick();
        Device.idle(1000);
        // The done screen's hypothermia button counts as a repeat run and is refused with the same
        // toast.
        assertEquals(activity.getString(R.string.alert_cpu_spamming), ShadowToast.getTextOfLatestToast());
        activity.onBackPressed();
        Device.idle(1000);
        assertEquals(View.GONE, cooler.getVisibility());

        // Five minutes later a second run analyses with the spinner in place and no frame yet.
        AppPreferences.setLastTimeHypothermia(activity, System.currentTimeMillis() - 300001);
        activity.findViewById(R.id.btn_phone_cooler).performClick();
        Device.idle(3000);
        cooler.findViewById(R.id.kill_button).performClick();
        Device.idle(2000);
        // Two seconds into the new run, the spinner is still at rest and the animated frame has
        // not faded in.
        assertEquals(0f, cooler.findViewById(R.id.spinner).getTranslationY(), 0f);
        assertEquals(0f, cooler.findViewById(R.id.animated_frame).getAlpha(), 0f);
    }

    @Test
    public void aRowScrolledToAnUninstalledAppShowsItAsUnknown() {
        for (int i = 0; i < 30; i++) {
            // Thirty recent apps, more than fit on screen, so some rows stay unbound until they
            // are scrolled to.
            Device.recentApps("com.example.app" + i);
        }
        // Removes one package after its usage was recorded, so its row has no label to look up.
        shadowOf(Device.app().getPackageManager()).removePackage("com.example.app29");
        MainActivity activity = launch(true);
        View cooler = activity.findViewById(R.id.cpuInformationView);
        activity.findViewById(R.id.btn_phone_cooler).performClick();
        Device.idle(3000);
        RecyclerView apps = cooler.findViewById(R.id.index_recycler_view);
        List<AppUsageEntity> used = UsageStatsHelper.getRecentlyUsedApps(activity);
        int gone = 0;
        // The order of the usage list is not fixed here, so the removed app's position is found by
        // searching for it.
        while (!used.get(gone).getPackageName().equals("com.example.app29")) {
            gone++;
        }
        // Scrolling makes the RecyclerView bind that row, so its holder can then be read.
        apps.scrollToPosition(gone);
        Device.idle(100);
        assertEquals("(unknown)", text(apps.findViewHolderForAdapterPosition(gone).itemView, R.id.usage_app_name));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void gaugeDrawsBeforeItsBitmapArrivesAndFillsItsShareAfter() throws InterruptedException {
        ProgressCircleBar gauge = new ProgressCircleBar(Device.app(), null);
        gauge.setValueProgress(50);
        gauge.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST));
        assertEquals(100, gauge.getMeasuredHeight());
        gauge.layout(0, 0, 100, 100);
        Bitmap drawn = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        gauge.draw(new Canvas(drawn)); // Glide has not delivered yet: it hands over on the looper
        // Polls up to 100 times at 50 ms each, about five seconds, idling the looper each time so
        // the image load can be delivered and drawn.
        for (int i = 0; i < 100 && Color.alpha(drawn.getPixel(20, 50)) == 0; i++) {
            Thread.sleep(50);
            Device.idle(10);
            gauge.draw(new Canvas(drawn));
        }
        assertTrue(Color.alpha(drawn.getPixel(20, 50)) > 0);
        // At a value of 50, a point on the left side is painted and a point on the right side
        // stays transparent.
        assertEquals(0, Color.alpha(drawn.getPixel(80, 50)));
    }
}
