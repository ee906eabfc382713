/*
 * Scans installed apps for cached data, keeps a list of those that have some, clears the caches of
 * the checked ones and reports progress to listeners, through one shared instance. startScan moves
 * the state from idle to scanning and runs CacheScanTask. The task walks installed apps in the
 * background and hands each cached app to onProgressUpdate, which sets its checked flag and adds
 * it to the list. When the task finishes, the state is done and every listener is told. clearCache
 * deletes the caches, returns to idle and rescans. The app list, the selected-package set, the
 * state and the running cache total are shared by the outer class and the task.
 */
package com.mivitro.fastcharging.fastcharger.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.mivitro.fastcharging.fastcharger.preference.BaseAsyncTask;
import com.mivitro.fastcharging.fastcharger.preference.BooleanPreference;
import com.mivitro.fastcharging.fastcharger.preference.StringSetPreference;
import com.mivitro.fastcharging.fastcharger.model.App;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class AppMan {
    /**
     * State codes that notifyListener dispatches on. The scan moves from idle to scanning to done,
     * and only clearCache or reset set it back to idle.
     */
    public static int stateIdle = 0;
    public static int stateDone = 1;
    public static int stateSelected = 2;
    public static int stateScanning = 4;
    private static AppMan instance;
    private final ArrayList<App> apps;
    private final Set<String> selectedPackages;
    private final PackageManager packageManager;
    Context context;
    private ArrayList<AppListener> listeners;
    private int state = AppMan.stateIdle;
    private CacheScanTask cacheTask;
    private String selectedPackage;
    /**
     * Public running total, written from the scan task's background thread. getTotalCacheSize
     * instead recomputes a sum from the current list.
     */
    public long totalCacheSize = 0;
    private long scanStartTime;

    public AppMan(Context context) {

        this.context = context;
        this.listeners = new ArrayList<>();
        apps = new ArrayList<>();
        // Loaded once per instance. Edits made through updateSelection stay in memory until
        // reset() writes the set back under the same key.
        selectedPackages = new StringSetPreference(context, "LIST_APP_SELECTED").getValues();
        packageManager = context.getPackageManager();
    }

    /**
     * Accepts null. Any failure while cancelling is printed and swallowed, so reset can still
     * finish.
     */
    private void cancelTask(BaseAsyncTask task) {
        if (null != task) {
            try {
                task.cancel(true);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Divides by 1024 each time the value exceeds 900, so the unit steps up before the number
     * reaches 1000. For example, 1,000,000 bytes gives 976.6 KB, which is still above 900, so it
     * becomes 0.954 MB and prints as "0.95 MB". Values below 10 get two decimals, below 100 one,
     * otherwise none. A null context gives an empty string.
     */
    public static String formatBytes(Context c, long bytes) {
        String unit = "B";
        float dcounter;
        if (c == null) {
            return "";
        }
        dcounter = bytes;
        int rate = 1024;

        if (dcounter > 900) {
            // bigger unit
            unit = "KB";
            dcounter = dcounter / rate;
        }
        if (dcounter > 900) {
            // bigger unit
            unit = "MB";
            dcounter = dcounter / rate;
        }
        if (dcounter > 900) {
            // bigger unit
            unit = "GB";
            dcounter = dcounter / rate;
        }
        if (dcounter > 900) {
            // bigger unit
            unit = "TB";
            dcounter = dcounter / rate;
        }
        if (dcounter > 900) {
            // bigger unit
            unit = "PB";
            dcounter = dcounter / rate;
        }

        return normalizeDigits((dcounter < 1 ? String.format(Locale.US, "%.2f", dcounter)
                : dcounter < 10 ? String.format(Locale.US, "%.2f", dcounter)
                : dcounter < 100 ? String.format(Locale.US, "%.1f", dcounter)
                : String.format(Locale.US, "%.0f", dcounter))) + " " + unit;
    }

    /**
     * The first caller's context is kept for the singleton's whole life. Later contexts are
     * ignored until reset() clears the instance.
     */
    public static final AppMan getInstance(Context context) {

        synchronized (AppMan.class) {
            if (null == instance) {
                instance = new AppMan(context);
            }
        }
        return instance;
    }

    /**
     * Replays the current state to one listener. The idle state sends nothing.
     */
    private void notifyListener(AppListener listener) {
        if (this.state == stateDone) {
            listener.onScanDone();
        } else if (this.state == stateSelected) {
            listener.onSelectionChanged(selectedPackage);
        } else if (this.state == stateScanning) {
            listener.onScanning();
        }
    }

    /**
     * Swaps Arabic-Indic digits for ASCII digits and the Arabic decimal separator for a comma.
     * Other characters are left unchanged.
     */
    public static String normalizeDigits(String string) {
        return string
                .replace("١", "1")
                .replace("٢", "2")
                .replace("٣", "3")
                .replace("٤", "4")
                .replace("٥", "5")
                .replace("٦", "6")
                .replace("٧", "7")
                .replace("٨", "8")
                .replace("٩", "9")
                .replace("٠", "0")
                .replace("٫", ",");
    }

    /**
     * A new listener is told the current state at once, so one added during or after a scan still
     * gets onScanning or onScanDone.
     */
    public void addListener(AppListener listener) {

        synchronized (listeners) {
            listeners.add(listener);
            notifyListener(listener);
        }

    }

    /**
     * Mirrors app.mChecked into the in-memory selection set, so the flag must be set before this
     * is called.
     */
    public void updateSelection(App app) {

        if (app.mChecked) {
            if (!selectedPackages.contains(app.getPackage())) {
                selectedPackages.add(app.getPackage());
            }
        } else {
            if (selectedPackages.contains(app.getPackage())) {
                selectedPackages.remove(app.getPackage());
            }
        }
    }

    /**
     * Checks every listed app and records each package. An exception stops the loop part way and
     * is only printed.
     */
    public void selectAll() {

        try {
            for (App app : apps) {
                app.mChecked = true;
                updateSelection(app);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    public final String getFormattedSize(Context context, long bytes) {
        return formatBytes(context, bytes);
    }

    /**
     * Deletes the caches of checked apps on a background thread. On completion it returns to idle,
     * empties the list, sends onCleared and starts a fresh scan, which the idle state now allows.
     */
    public void clearCache() {
        new BaseAsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    // The first exception ends the loop, so any later checked apps keep their
                    // cache.
                    for (App app : apps) {
                        if (app.mChecked) {
                            app.deleteCacheInApp();
                        }
                    }
                } catch (Throwable ex) {
                    ex.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                state = stateIdle;
                apps.clear();
                totalCacheSize = 0;
                synchronized (listeners) {
                    for (AppListener listener : listeners) {
                        listener.onCleared();
                    }
                }

                // State must already be idle here, or the guard in startScan would skip the
                // rescan.
                startScan();
            }
        }.execute();
    }

    /**
     * Recomputed from the current list on each call, so it drops to zero as soon as clearCache
     * empties the list.
     */
    public long getTotalCacheSize() {

        long size = 0;
        try {
            for (App app : apps) {

                size += app.getCacheSize();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return size;
    }

    public long getSelectedCacheSize() {

        long size = 0;
        try {
            for (App app : apps) {
                if (app.mChecked) {
                    size += app.getCacheSize();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * Returns the live list, which the scan task and clearCache change, not a copy.
     */
    public ArrayList<App> getApps() {

        return apps;
    }

    public void startScan() {
        // A call while scanning or after a finished scan does nothing. Only clearCache or reset
        // make another scan possible.
        if (state == stateIdle) {
            state = stateScanning;
            synchronized (listeners) {
                for (AppListener listener : listeners) {
                    notifyListener(listener);
                }
            }
            cacheTask = new CacheScanTask();
            cacheTask.executeParallel();
        }
    }

    /**
     * Saves the selection and drops the singleton, so the next getInstance builds a fresh instance
     * that reloads it. Also detaches the listeners and cancels the running scan.
     */
    public void reset() {
        synchronized (AppMan.class) {
            new StringSetPreference(context, "LIST_APP_SELECTED").setValues(selectedPackages);
            instance = null;
            state = stateIdle;
            listeners.clear();
            apps.clear();
            totalCacheSize = 0;
            cancelTask(cacheTask);
        }
    }

    /**
     * Same as selectAll, but it unchecks each app and removes its package from the selection.
     */
    public void deselectAll() {

        try {
            for (App app : apps) {
                app.mChecked = false;
                updateSelection(app);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    //类似于AsyncTask，可以通过调看自己的doInBackground执行耗时操作
    class CacheScanTask extends BaseAsyncTask<Void, App, Void> {
        /**
         * Read once when the task is built. On a first launch, every cached app found is checked
         * and added to the selection.
         */
        private final Boolean firstLaunch;

        public CacheScanTask() {
            firstLaunch = new BooleanPreference(context, "FIRST_LAUNCH").getValue(true);
        }

        private void addAppIfCached(PackageManager packageManager, ApplicationInfo pkgInfo) {
            App app = toApp(pkgInfo);
            // The cache size is checked again after loadCacheDir, so apps whose cache turns out
            // empty are neither named nor published.
            if (app.isHasCache()) {
                app.loadCacheDir(context);
                if (app.getCacheSize() > 0) {
                    app.loadNameApp(packageManager);
                    // Accumulates over one scan. clearCache() and reset() set it back to zero.
                    totalCacheSize += app.getCacheSize();
                    //调用onProgressUpdate首先更新列表，并刷新视图
                    publishProgress(app);
                }
            }
        }

        /**
         * Walks installed apps on the background thread, skipping null entries, disabled apps and
         * this app's own package. It stops early when cancelled, and the state is set to done
         * either way.
         */
        private void scanInstalledApps() {

            PackageManager packageManager = context.getPackageManager();
            List<ApplicationInfo> pkgInfos = packageManager.getInstalledApplications(0);

            String trac = "pkgInfos count :" + pkgInfos.size();
            for (ApplicationInfo pkgInfo : pkgInfos) {

                if (isCancelled()) {
                    break;
                }
                if (pkgInfo != null && pkgInfo.enabled) {
                    if (!pkgInfo.packageName.equals(context.getPackageName())) {
                        addAppIfCached(packageManager, pkgInfo);
                    }
                }
            }
            state = stateDone;
        }

        public App toApp(ApplicationInfo pkgInfo) {
            App app = null;
            app = new App(pkgInfo, packageManager);
            return app;
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // Start time that onPostExecute subtracts to measure the scan.
            scanStartTime = System.currentTimeMillis();
            String trac = "Start cacular Time :" + scanStartTime;
            scanInstalledApps();
            return null;
        }

        /**
         * By now the state is done, so each listener gets onScanDone. Later scans are no longer
         * treated as a first launch.
         */
        @Override
        protected void onPostExecute(Void result) {
            synchronized (listeners) {
                for (AppListener listener : listeners) {
                    notifyListener(listener);
                }
            }
            new BooleanPreference(context, "FIRST_LAUNCH").setValue(false);
            long stopTime = System.currentTimeMillis();
            final long needCacuTiem = (stopTime - scanStartTime);
            String trac = "Start cacular Time :" + needCacuTiem;

        }

        /**
         * Receives one app per publishProgress call and sets its checked flag before adding it to
         * the shared list.
         */
        @Override
        protected void onProgressUpdate(App... values) {
            App app = values[0];
            synchronized (apps) {
                if (firstLaunch) {
                    app.mChecked = true;
                    updateSelection(app);
                } else {
                    // After the first launch, the checked flag is restored from the saved package
                    // set.
                    app.mChecked = selectedPackages.contains(app.getPackage());
                }
                apps.add(app);
            }
        }
    }

    //AppMan监听类
    public interface AppListener {

        void onScanning();

        void onScanDone();

        void onSelectionChanged(String pkg);

        /**
         * Sent after clearCache has deleted the caches, just before the rescan starts.
         */
        void onCleared();
    }
}
