/*
 * Measures storage with StatFs once, in the constructor: the root system partition always, plus
 * shared external storage when it is mounted. Block size, block count and free blocks for each are
 * kept in fields, and the three size getters combine them into byte totals summed over both areas.
 * formatSize is separate from that state and turns a byte count into a localised string with a
 * unit.
 */
package com.mivitro.fastcharging.fastcharger.utils;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import com.mivitro.fastcharging.fastcharger.R;

import java.io.File;

public class StorageInfo {
    /**
     * All six values are filled in by the constructor; the external ones stay 0 when external
     * storage is not mounted, so they add nothing to the sums.
     */
    private long systemBlockSize;
    private long systemBlockCount;
    private long systemAvailableBlocks;
    private long externalBlockSize;
    private long externalBlockCount;
    private long externalAvailableBlocks;

    public StorageInfo() {
        loadSystemStorage();
        loadExternalStorage();
    }

    private void loadExternalStorage() {
        String status = Environment.getExternalStorageState();

        // Only the exact MEDIA_MOUNTED state is measured; a read-only or missing volume leaves the
        // external fields at 0.
        if (Environment.MEDIA_MOUNTED.equals(status)) {
            File externalPath = Environment.getExternalStorageDirectory();
            StatFs externalStat = new StatFs(externalPath.getPath());
            // The long getters exist from JELLY_BEAN_MR2 onward; older releases fall back to the
            // int versions, which are widened to long here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                externalBlockSize = externalStat.getBlockSizeLong();
                externalBlockCount = externalStat.getBlockCountLong();
                externalAvailableBlocks = externalStat.getAvailableBlocksLong();
            } else {
                externalBlockSize = externalStat.getBlockSize();
                externalBlockCount = externalStat.getBlockCount();
                externalAvailableBlocks = externalStat.getAvailableBlocks();
            }
        }
    }

    private void loadSystemStorage() {
        File systemPath = Environment.getRootDirectory();
        StatFs systemStat = new StatFs(systemPath.getPath());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            systemBlockSize = systemStat.getBlockSizeLong();
            systemBlockCount = systemStat.getBlockCountLong();
            systemAvailableBlocks = systemStat.getAvailableBlocksLong();
        } else {
            systemBlockSize = systemStat.getBlockSize();
            systemBlockCount = systemStat.getBlockCount();
            systemAvailableBlocks = systemStat.getAvailableBlocks();
        }
    }

    /**
     * Bytes are block size times block count for each area, summed; for example 4096-byte blocks
     * times 1000 blocks gives 4096000.
     */
    public long getTotalSize() {
        return systemBlockSize * systemBlockCount
                + externalBlockSize * externalBlockCount;
    }

    public long getAvailableSize() {
        return systemBlockSize * systemAvailableBlocks
                + externalBlockSize * externalAvailableBlocks;
    }

    /**
     * Used space is total blocks minus available blocks, in bytes, for each area, so it equals
     * getTotalSize() minus getAvailableSize().
     */
    public long getUsedSize() {
        return (systemBlockSize * (systemBlockCount - systemAvailableBlocks)
                + externalBlockSize * (externalBlockCount - externalAvailableBlocks));
    }

    public static String formatSize(Context context, long bytes) {
        // With no Context there is no resource to format with, so an empty string is returned.
        if (context==null){
            return "";
        }
        String measurement = "B";
        float size = bytes;
        // Each step divides by 1024 while the value is above 900, up to PB; 1500000 bytes becomes
        // about 1464.8 KB and then about 1.43 MB.
        if (size > 900) {
            size = size / 1024;
            measurement = "KB";
        }
        if (size > 900) {
            size = size / 1024;
            measurement = "MB";
        }
        if (size > 900) {
            size = size / 1024;
            measurement = "GB";
        }
        if (size > 900) {
            size = size / 1024;
            measurement = "TB";
        }
        if (size > 900) {
            size = size / 1024;
            measurement = "PB";
        }
        String result;
        // The first two branches both use two decimals: 950 bytes becomes 0.93 KB, while values
        // from 10 use one decimal and from 100 none; String.format uses the default locale, so the
        // decimal mark may be a comma.
        if (size < 1) {
            result = String.format("%.2f", size);
        } else if (size < 10) {
            result = String.format("%.2f", size);
        } else if (size < 100) {
            result = String.format("%.1f", size);
        } else {
            result = String.format("%.0f", size);
        }
        // The number text and the unit are passed as the two format arguments of the
        // util_of_information string resource.
        return context.getResources().getString(R.string.util_of_information, result, measurement);
    }
}
