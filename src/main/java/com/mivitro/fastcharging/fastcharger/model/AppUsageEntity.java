/*
 * Plain holder for one package's usage figures: last use time, total time used and a launch count
 * kept as text. It also carries a selection flag that is read and written through isCheck and
 * setCheck.
 */
package com.mivitro.fastcharging.fastcharger.model;

public class AppUsageEntity {
    private String packageName;
    private String launchCount;
    private long lastUsedTime;
    private long usedTime;
    /**
     * New entries start selected.
     */
    private boolean isCheck = true;

    public long getLastUsedTime() {
        return lastUsedTime;
    }

    public String getLaunchCount() {
        return launchCount;
    }

    public String getPackageName() {
        return packageName;
    }

    public long getUsedTime() {
        return usedTime;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setLastUsedTime(long lastUsedTime) {
        this.lastUsedTime = lastUsedTime;
    }

    public void setLaunchCount(String launchCount) {
        this.launchCount = launchCount;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setUsedTime(long usedTime) {
        this.usedTime = usedTime;
    }
}
