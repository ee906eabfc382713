/*
 * Stands in for the phone around the app under test: static helpers build battery broadcasts, fake
 * installed apps with usage history and set app-op modes, while an instance launches MainActivity
 * and runs the services it starts. Control goes from launch to start, which creates the activity,
 * drains the queued service starts into one ChargeService and then resumes the activity. The
 * service and controller fields hold what start created, and finish tears both down, so one Device
 * serves one launch. idle advances the paused main looper, and every step that should let the app
 * react ends with it.
 */
package com.mivitro.fastcharging.fastcharger;

import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Looper;

import com.mivitro.fastcharging.fastcharger.activity.MainActivity;
import com.mivitro.fastcharging.fastcharger.service.ChargeService;
import com.google.firebase.provider.FirebaseInitProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.io.File;
import java.time.Duration;

/**
 * Plays the device's part under Robolectric: the battery broadcasts, and starting and binding the
 * service that the app asks for.
 */
public final class Device {
    /**
     * Created by runStartedServices on the first queued start; every later start goes to this same
     * instance, and finish destroys it.
     */
    public ChargeService service;
    /**
     * Set by each start call, which overwrites the previous one without stopping it; finish only
     * tears down the latest.
     */
    public ActivityController<MainActivity> controller;

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static Intent battery(int level, int plugged, int status) {
        // Scale 100 makes level a percentage; voltage is in millivolts and temperature in tenths
        // of a degree Celsius, so 312 reads as 31.2 °C.
        return battery(level, 100, plugged, status, BatteryManager.BATTERY_HEALTH_GOOD, 4200, 312, "Li-ion");
    }

    public static Intent battery(int level, int scale, int plugged, int status, int health, int voltage,
                                 int temperature, String technology) {
        Intent intent = new Intent(Intent.ACTION_BATTERY_CHANGED);
        // EXTRA_PRESENT true so the battery does not read as removed.
        intent.putExtra(BatteryManager.EXTRA_PRESENT, true);
        intent.putExtra(BatteryManager.EXTRA_LEVEL, level);
        intent.putExtra(BatteryManager.EXTRA_SCALE, scale);
        intent.putExtra(BatteryManager.EXTRA_PLUGGED, plugged);
        intent.putExtra(BatteryManager.EXTRA_STATUS, status);
        intent.putExtra(BatteryManager.EXTRA_HEALTH, health);
        intent.putExtra(BatteryManager.EXTRA_VOLTAGE, voltage);
        intent.putExtra(BatteryManager.EXTRA_TEMPERATURE, temperature);
        intent.putExtra(BatteryManager.EXTRA_TECHNOLOGY, technology);
        return intent;
    }

    /** Broadcasts a battery state as the system does (sticky) and lets the app handle it. */
    public void sendBattery(Intent intent) {
        app().sendStickyBroadcast(intent);
        // 100 ms of looper time lets receivers already registered handle the intent before the
        // caller asserts.
        idle(100);
    }

    /** Launches the app from its launcher intent with this battery state, as a device would. */
    public MainActivity launch(Intent batteryState) {
        // Sent before the activity exists, so a receiver registered during onCreate gets this
        // state at once from the sticky intent.
        app().sendStickyBroadcast(batteryState);
        // Resolves the launcher activity from the manifest, as the home screen would.
        Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        return start(launcher);
    }

    public MainActivity start(Intent intent) {
        // Android creates the providers that the manifest declares when the process starts;
        // Robolectric leaves that out.
        Robolectric.setupContentProvider(FirebaseInitProvider.class);
        // Robolectric's StatFs knows no volumes: give the device's two this machine's figures.
        File disk = new File("/");
        for (File volume : new File[]{Environment.getRootDirectory(), Environment.getExternalStorageDirectory()}) {
            // Each count is bytes divided by BLOCK_SIZE and cast to int.
            ShadowStatFs.registerStats(volume, (int) (disk.getTotalSpace() / ShadowStatFs.BLOCK_SIZE),
                    (int) (disk.getFreeSpace() / ShadowStatFs.BLOCK_SIZE), (int) (disk.getUsableSpace() / ShadowStatFs.BLOCK_SIZE));
        }
        // Only onCreate runs here, so that services it starts exist and their binder is registered
        // before onStart and onResume run.
        controller = Robolectric.buildActivity(MainActivity.class, intent).create();
        runStartedServices();
        controller.start().postCreate(null).resume().visible();
        // Three seconds of looper time for work the app posts or delays while starting.
        idle(3000);
        return controller.get();
    }

    /** Creates the services that the app started, and hands their binders to the app's binds. */
    public void runStartedServices() {
        // Robolectric only queues startService intents; nothing creates the service until this
        // drains the queue.
        ShadowApplication shadowApp = shadowOf(app());
        Intent started;
        // Each queued intent is taken once, so a second call only sees starts made since the last
        // one.
        while ((started = shadowApp.getNextStartedService()) != null) {
            if (service == null) {
                // Flags 0 and startId 1 for the first start.
                service = Robolectric.buildService(ChargeService.class, started).create().startCommand(0, 1).get();
                // Binds to ChargeService now connect to this instance and receive its onBind
                // binder.
                shadowApp.setComponentNameAndServiceForBindService(
                        new ComponentName(app(), ChargeService.class), service.onBind(started));
            } else {
                // Any further start, whatever component it names, goes to the same ChargeService,
                // always with startId 2.
                service.onStartCommand(started, 0, 2);
            }
        }
    }

    /** Installs non-system apps, each labelled with its package name, used an hour ago. */
    public static void recentApps(String... packages) {
        // One timestamp for all packages, so every app shares the same usage window.
        long now = System.currentTimeMillis();
        for (String name : packages) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = name;
            info.applicationInfo.name = name;
            shadowOf(app().getPackageManager()).installPackage(info);
            // A red icon so code that loads the app's icon gets a drawable.
            shadowOf(app().getPackageManager()).setApplicationIcon(name, new ColorDrawable(Color.RED));
            // Daily stats spanning the last two hours (7200000 ms) with last use one hour ago
            // (3600000 ms).
            shadowOf((UsageStatsManager) app().getSystemService(Context.USAGE_STATS_SERVICE)).addUsageStats(
                    UsageStatsManager.INTERVAL_DAILY, ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
                            .setPackageName(name).setFirstTimeStamp(now - 7200000).setLastTimeStamp(now)
                            .setLastTimeUsed(now - 3600000).build());
        }
    }

    /** Allows or refuses the app an operation (e.g. usage access), as the user does in settings. */
    public static void appOp(String op, boolean allowed) {
        // Set for the app's own uid and package; a refusal is MODE_ERRORED, not MODE_IGNORED.
        shadowOf((AppOpsManager) app().getSystemService(Context.APP_OPS_SERVICE)).setMode(op,
                app().getApplicationInfo().uid, app().getPackageName(),
                allowed ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
    }

    /** Closes the screen and stops the service, so that nothing of them hears the next test. */
    public void finish() {
        // Either field is null if no launch happened or no service was started.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        if (service != null) {
            service.onDestroy();
        }
    }

    public static void idle(long millis) {
        // The looper's clock moves by the given time and every task due within it runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
