/*
 * Lists packages used in the last twelve hours, from UsageStatsManager, with each one's last-used
 * time, leaving out this app's own package.
 */
package com.mivitro.fastcharging.fastcharger.utils;

import android.app.Activity;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;

import com.mivitro.fastcharging.fastcharger.model.AppUsageEntity;

import java.util.ArrayList;
import java.util.List;

public class UsageStatsHelper {
    public static ArrayList<AppUsageEntity> getRecentlyUsedApps(Activity activity)  {
        {
            ArrayList<AppUsageEntity> mAppUsageEntities = new ArrayList<>();

            long time = System.currentTimeMillis();
            // We get usage stats for the last 12 hours
            long past = time - (1000 * 60 * 60 * 12);
            UsageStatsManager usm = (UsageStatsManager) activity.getSystemService(Context.USAGE_STATS_SERVICE);
            // Daily buckets can reach back before the window start, hence the last-used check
            // below. Without usage-access permission the platform returns an empty list, and so
            // does this method.
            List<UsageStats> stats = usm.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, past, time);
            AppUsageEntity mAppUsageEntity;
            for (UsageStats singleStats : stats) {
                // One entry is made per matching stats record, so a package reported in two daily
                // buckets can appear twice.
                if(singleStats.getLastTimeUsed() > past && !singleStats.getPackageName().equals(activity.getApplication().getPackageName())){
                    mAppUsageEntity = new AppUsageEntity();
                    mAppUsageEntity.setPackageName(singleStats.getPackageName());
                    mAppUsageEntity.setLastUsedTime(singleStats.getLastTimeUsed());
                    mAppUsageEntities.add(mAppUsageEntity);
                }
            }
            return mAppUsageEntities;
        }
    }
}
