/*
 * Robolectric tests for the cache cleaner on the main screen. Each test installs fake apps whose
 * external cache folders hold files of known size, and launches the activity on a charging
 * battery. It then drives the memory button, the storage permission flow, the app list and the
 * clean button, and checks both the figures shown and the files left on disk. AsyncTask background
 * work is queued in a list and run only when runBackground drains it. Each step is followed by an
 * idle of a few seconds, so that the screen's timed steps can finish before the test looks at the
 * views.
 */
package com.mivitro.fastcharging.fastcharger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.BatteryManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivitro.fastcharging.fastcharger.activity.MainActivity;
import com.mivitro.fastcharging.fastcharger.model.App;
import com.mivitro.fastcharging.fastcharger.utils.AppMan;
import com.mivitro.fastcharging.fastcharger.utils.AppPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CacheCleanerTest {
    /**
     * The two storage permissions the cleaner asks for. The settings test grants both and marks
     * both as needing a rationale.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private final Device device = new Device();
    // AppMan's AsyncTasks (scan, clear) wait here until the test lets the background run.
    private final List<Runnable> background = new ArrayList<>();
    private MainActivity activity;
    private View cleaner;

    @Before
    public void setUp() {
        // Queues each AsyncTask's background work instead of running it, so a test decides exactly
        // when a scan or a clean happens.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        // Marks the first run as done before any launch, so every test starts on the main screen
        // as the assertions expect.
        AppPreferences.setFirstRun(Device.app(), false);
    }

    @After
    public void tearDown() {
        device.finish();
        // The instance from getInstance outlives a single test, so it is reset here to stop one
        // test's scan results from leaking into the next.
        AppMan.getInstance(Device.app()).reset();
    }

    private void runBackground() {
        // The queue is checked again after each task because a task and the idle that follows it
        // can queue more work, such as a clean that starts a rescan. Tasks are taken from the
        // front, so they run in the order they were queued.
        while (!background.isEmpty()) {
            background.remove(0).run();
            Device.idle(100);
        }
    }

    /** An installed app that asks for storage, with a file of the given size in its external cache folder. */
    private static File installWithCache(String pkg, String label, int bytes) throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.requestedPermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        // Puts the fake app's data folder beside this app's own, so createPackageContext can build
        // a context for it below.
        info.applicationInfo.dataDir = new File(Device.app().getDataDir().getParentFile(), pkg).getPath();
        shadowOf(Device.app().getPackageManager()).installPackage(info);
        File file = new File(Device.app().createPackageContext(pkg, 0).getExternalCacheDir(), "data.tmp");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes a zero-filled file of exactly the given size, so the sizes the cleaner
            // reports can be predicted from these byte counts.
            out.write(new byte[bytes]);
        }
        return file;
    }

    private void launch() {
        activity = device.launch(Device.battery(57, BatteryManager.BATTERY_PLUGGED_AC, BatteryManager.BATTERY_STATUS_CHARGING));
        cleaner = activity.findViewById(R.id.memoryCleaningView);
        // Drains any background work the launch itself queued, so each test starts from an idle
        // activity.
        runBackground();
    }

    private String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The user answers the storage request that the memory button made. */
    private void answerRequest(int result) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The memory button asks with request code 4. The same code is passed back below, so a
        // change in that code would fail here first.
        assertEquals(4, request.requestCode);
        if (result == PackageManager.PERMISSION_GRANTED) {
            // Grants only on a positive answer, so the activity's own permission check agrees with
            // the result it is handed.
            shadowOf(Device.app()).grantPermissions(request.requestedPermissions);
        }
        // Supplies one result for each of the two requested permissions, both set to the same
        // answer.
        activity.onRequestPermissionsResult(4, request.requestedPermissions, new int[]{result, result});
        Device.idle(500);
    }

    @Test
    public void aCacheLargerByOverTwoGigabytesSortsFirst() {
        App small = new App();
        small.cacheSize = 1;
        App large = new App();
        large.cacheSize = 3L << 30;
        // The two sizes differ by 3221225471, which is above Integer.MAX_VALUE. The larger cache
        // sorts first only if the comparator keeps the full long difference.
        assertTrue(new App.AppSizeComparator90().compare(large, small) < 0);
    }

    @Test
    public void cleanerListsCachedAppsAndCleansTheCheckedOne() throws Exception {
        File alpha = installWithCache("com.example.alpha", "Alpha", 3000);
        File beta = installWithCache("com.example.beta", "Beta", 5000);
        launch();
        activity.findViewById(R.id.btn_memory_booster).performClick();
        answerRequest(PackageManager.PERMISSION_GRANTED);
        runBackground();
        // Runs the scan queued after the grant, then waits for the result to be shown.
        Device.idle(5000);
        // 3000 + 5000 = 8000 bytes, and 8000 / 1024 = 7.8125, shown as 7.81 KB.
        assertEquals("7.81 KB", text(cleaner, R.id.size_number) + " " + text(cleaner, R.id.size_unit));
        cleaner.findViewById(R.id.apps_layout).performClick();
        Device.idle(100);
        ViewGroup list = cleaner.findViewById(R.id.apps_recycler);
        assertEquals(2, list.getChildCount());
        // The rows keep install order. 3000 / 1024 = 2.93 KB for Alpha and 5000 / 1024 = 4.88 KB
        // for Beta.
        assertEquals("Alpha 2.93 KB", text(list.getChildAt(0), R.id.cache_app_name) + " " + text(list.getChildAt(0), R.id.cache_app_size));
        assertEquals("Beta 4.88 KB", text(list.getChildAt(1), R.id.cache_app_name) + " " + text(list.getChildAt(1), R.id.cache_app_size));

        // After this click no app is chosen, so the clean button that follows only shows the
        // warning toast.
        cleaner.findViewById(R.id.apps_check_box).performClick();
        cleaner.findViewById(R.id.clean_button).performClick();
        assertEquals(Device.app().getString(R.string.warn_string), ShadowToast.getTextOfLatestToast());
        Device.idle(100);
        list.getChildAt(0).findViewById(R.id.cache_app_check).performClick();
        cleaner.findViewById(R.id.clean_button).performClick();
        runBackground();
        // Only the row checked just before is cleaned: its cache file is gone and Beta's is
        // untouched.
        assertFalse(alpha.exists());
        assertTrue(beta.exists());
        Device.idle(5100);
        // The waits give the cleaning animation time to finish, and the queued work is drained
        // between them, before the done screen is read.
        runBackground();
        Device.idle(6500);
        // The freed amount is Alpha's 3000 bytes alone, shown as 2.93 KB.
        assertEquals("2.93 KB", text(cleaner, R.id.clean_done_view_text_value) + text(cleaner, R.id.clean_done_view_text_unitmeasure));

        cleaner.findViewById(R.id.clean_done_view_button_continue).performClick();
        Device.idle(500);
        runBackground();
        assertEquals(View.GONE, cleaner.getVisibility());
        // After leaving the cleaner, the main screen's summary counts only what is still cached,
        // which is Beta's 5000 bytes shown as 4.88 KB.
        assertTrue(text(activity.getWindow().getDecorView(), R.id.app_usage_title).startsWith("Found 4.88 KB"));
    }

    @Test
    public void storagePermissionRefusedThenGrantedInSettingsAndBackClosesOnlyAfterTheScan() throws Exception {
        installWithCache("com.example.alpha", "Alpha", 3000);
        launch();
        activity.findViewById(R.id.btn_memory_booster).performClick();
        answerRequest(PackageManager.PERMISSION_DENIED);
        // A refused request leaves the cleaner closed.
        assertEquals(View.GONE, cleaner.getVisibility());

        for (String permission : STORAGE) {
            shadowOf(Device.app().getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        }
        Device.idle(1000);
        // Once a rationale is due for both permissions, the button opens this app's details
        // settings with request code 65 and a toast, instead of asking again.
        activity.findViewById(R.id.btn_memory_booster).performClick();
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(65, settings.requestCode);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals("package:" + Device.app().getPackageName(), settings.intent.getDataString());
        assertEquals(Device.app().getString(R.string.alert_storage_access), ShadowToast.getTextOfLatestToast());

        shadowOf(Device.app()).grantPermissions(STORAGE);
        // The settings screen returns RESULT_CANCELED, yet the cleaner opens. The activity
        // therefore checks the permission itself rather than reading the result code.
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        Device.idle(500);
        assertEquals(View.VISIBLE, cleaner.getVisibility());
        runBackground();
        activity.onBackPressed();
        Device.idle(500);
        // Back is ignored while the scan's results are still being shown. Only after the further
        // 5000 ms wait does a second back close the cleaner.
        assertEquals(View.VISIBLE, cleaner.getVisibility());
        Device.idle(5000);
        activity.onBackPressed();
        Device.idle(500);
        assertEquals(View.GONE, cleaner.getVisibility());
    }
}
