/*
 * Describes one installed package for listing and cache clearing. The ApplicationInfo constructor
 * records the package and whether it requests external-storage write permission. loadNameApp and
 * loadCacheDir must then be called to fill the label and the internal and external cache paths
 * that the size, delete and formatting methods read. Identity is the package name alone, and the
 * nested comparators order apps by install date, label or cache size.
 */
package com.mivitro.fastcharging.fastcharger.model;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.File;
import java.util.Comparator;

public class App {

    private ApplicationInfo mAppInfo = null;
    private String mPackage;
    private String mName;
    /**
     * Filled lazily by getCacheSize; a value of 0 or less means not yet measured.
     */
    public long cacheSize;
    public long mInstallDate;
    public boolean mChecked = false;
    public boolean isIconLoaded;

    private String mCacheDir;
    private String mExternalCacheDir;
    private boolean hasCache = false;

    /**
     * Steps the unit up while the value exceeds 900, dividing by 1024 each time. So 2048 becomes
     * 2.0 and prints "2.00 KB", and 1000 bytes prints "0.98 KB". Values under 10 get two decimals,
     * under 100 one, otherwise none. The decimal separator follows the default locale, and the
     * context is only checked for null.
     */
    public static String formatShortFileSize(Context context, long number) {
        if (context == null) {
            return "";
        }
        float result = number;
        String suffix = "B";
        if (result > 900) {
            suffix = "KB";
            result = result / 1024;
        }
        if (result > 900) {
            suffix = "MB";
            result = result / 1024;
        }
        if (result > 900) {
            suffix = "GB";
            result = result / 1024;
        }
        if (result > 900) {
            suffix = "TB";
            result = result / 1024;
        }
        if (result > 900) {
            suffix = "PB";
            result = result / 1024;
        }
        String value = "";

        if (result < 1) {
            value = String.format("%.2f", result);
        } else if (result < 10) {
            value = String.format("%.2f", result);
        } else if (result < 100) {
            value = String.format("%.1f", result);
        } else {
            value = String.format("%.0f", result);
        }

        return value + " " + suffix;
    }

    public App() {
    }

    public App(ApplicationInfo appInfo, PackageManager pkgMgr) {
        super();
        mAppInfo = appInfo;
        mPackage = appInfo.packageName;
        PackageInfo info = null;
        try {
            // hasCache becomes true only if the requested permissions include
            // WRITE_EXTERNAL_STORAGE. An unknown package is logged and leaves it false.
            info = pkgMgr.getPackageInfo(mPackage, PackageManager.GET_PERMISSIONS);
            String[] permissions = info.requestedPermissions;
            if (permissions != null && permissions.length > 0) {
                for (String perm : permissions) {
                    if (perm.equals("android.permission.WRITE_EXTERNAL_STORAGE")) {
                        this.hasCache = true;
                        break;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs loadCacheDir first; with a null path the File constructor throws, and that is caught.
     * The two directories are tried independently, so a failure on one still lets the other be
     * cleared.
     */
    public void deleteCacheInApp() {
        try {
            deleteRecursive(new File(mCacheDir));
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            deleteRecursive(new File(mExternalCacheDir));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes children depth first because File.delete only removes empty directories. Entries
     * that cannot be deleted are skipped silently, since the return value is ignored.
     */
    void deleteRecursive(File fileOrDirectory) {
        File[] children = fileOrDirectory.listFiles();
        if (children != null)
            for (File child : children)
                deleteRecursive(child);

        fileOrDirectory.delete();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Exact class comparison means a subclass instance never equals an App. Equality and
        // hashCode both use only the package name, which keeps them consistent for sets and maps.
        if (App.class != obj.getClass())
            return false;
        App other = (App) obj;
        if (mPackage == null) {
            if (other.mPackage != null)
                return false;
        } else if (!mPackage.equals(other.mPackage))
            return false;
        return true;
    }

    public ApplicationInfo getAppInfo() {
        return mAppInfo;
    }

    public long getCacheSize() {
        // The total is kept once it is positive, but a measured size of 0 is recomputed on every
        // call, walking the file tree again.
        if (this.cacheSize <= 0) {
            this.cacheSize = getDirSize(mCacheDir) + getDirSize(mExternalCacheDir);
        }
        return cacheSize;
    }

    public long getDirSize(String dir) {
        if (TextUtils.isEmpty(dir)) {
            return 0;
        }

        File dirFile = new File(dir);
        // listFiles returns null for a non-directory or unreadable path, so a plain file path and
        // an empty or inaccessible directory all count as 0.
        if (!dirFile.exists() || (dirFile.listFiles() == null) || (dirFile.listFiles().length == 0)) {
            return 0;
        }

        long dirSize = 0;
        for (File file : dirFile.listFiles()) {
            if (file != null && file.isDirectory()) {
                dirSize += getDirSize(file.getAbsolutePath());
            } else if (file != null && file.isFile()) {
                dirSize += file.length();
            }
        }
        return dirSize;
    }

    public final String getName() {
        return mName;
    }

    public final String getPackage() {
        return mPackage;
    }

    public final String getSize(Context context) {
        return formatShortFileSize(context, getCacheSize());
    }


    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((mPackage == null) ? 0 : mPackage.hashCode());
        return result;
    }


    public boolean isEnabled(PackageManager packageManager) {
        try {
            int state = packageManager.getApplicationEnabledSetting(getPackage());
            // Explicitly enabled and left at the manifest default both count as enabled. Any
            // thrown error, such as one for an unknown package, gives false.
            return state == PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                    || state == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT;
        } catch (Throwable e) {
        }
        return false;
    }

    public boolean isHasCache() {
        return hasCache;
    }

    public void loadCacheDir(Context context) {
        try {
            // The internal path is set before the external one, so if getExternalCacheDir returns
            // null the caught exception still leaves mCacheDir usable.
            Context packageContext = context.createPackageContext(mPackage, Context.CONTEXT_IGNORE_SECURITY);
            this.mCacheDir = packageContext.getCacheDir().getAbsolutePath();
            this.mExternalCacheDir = packageContext.getExternalCacheDir().getAbsolutePath();
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    public void loadNameApp(PackageManager pm) {
        // Concatenating with an empty string turns the CharSequence label into a String.
        this.mName = "" + mAppInfo.loadLabel(pm);
    }

    public final void setName(String name) {
        mName = name;
    }

    public final void setPackage(String packageName) {
        mPackage = packageName;
    }


    /**
     * Tries the standard application-details settings screen first, then falls back to an explicit
     * settings component given the package as a "pkg" extra. Returns true if either activity
     * started.
     */
    public boolean showAppDetail(Context context) {
        boolean result = false;
        try {
            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + getPackage()));
            context.startActivity(intent);
            result = true;
        } catch (Throwable e) {
            e.printStackTrace();
        }

        if (result) {
            return result;
        }
        try {
            Intent intent = new Intent();
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra("pkg", getPackage());
            context.startActivity(intent);
            result = true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }

    // show dialog uninstall
    public void showUninstall(Context context) {
        try {
            String packageName = getPackage();
            context.startActivity(new Intent(Intent.ACTION_DELETE, Uri
                    .parse("package:" + packageName)));
        } catch (Throwable e) {

        }
    }

    @NonNull
    @Override
    public String toString() {
        // No separator between the parts; a null name prints as "null".
        return mName + mPackage;
    }

    /**
     * Equal install dates fall back to case-insensitive label order, so labels must be loaded
     * first; a null app on either side gives 0.
     */
    public static class AppInstallComparator90 implements Comparator<App> {

        @Override
        public int compare(App app1, App app2) {
            int re = 0;
            if (app1 != null && app2 != null) {
                // Newer installs sort first.
                long time = app1.mInstallDate - app2.mInstallDate;
                if (time == 0) {
                    re = app1.getName().compareToIgnoreCase(app2.getName());
                } else {
                    re = Long.compare(app2.mInstallDate, app1.mInstallDate);
                }
            }
            return re;
        }
    }

    public static class AppNameComparatorAZ implements Comparator<App> {

        @Override
        public int compare(App app1, App app2) {
            int re = 0;
            if (app1 != null && app2 != null) {
                // A null label on the first app makes the pair compare equal; otherwise labels
                // compare case-insensitively.
                if (app1.getName() != null) {
                    re = app1.getName().compareToIgnoreCase(app2.getName());

                }

            }
            return re;
        }
    }

    public static class AppSizeComparator90 implements Comparator<App> {

        @Override
        public int compare(App app1, App app2) {
            int re = 0;
            if (app1 != null && app2 != null) {
                // The arguments are swapped to sort by cache size descending. Each call may
                // measure the directories on disk the first time.
                re = Long.compare(app2.getCacheSize(), app1.getCacheSize());
            }
            return re;
        }
    }
}
