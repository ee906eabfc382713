package com.mivitro.fastcharging.fastcharger.utils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * CPU use from the first ("cpu") line of /proc/stat.
 */
public class CpuUtils {

    /**
     * Reads /proc/stat twice, 300 ms apart, and returns the busy share of that interval in percent
     * (0-100). Blocks for the interval, so call it off the main thread. Returns 0 when the file
     * cannot be read, as on newer Android versions that deny apps access to it.
     */
    public static int getCpuUsage() {
        try {
            long[] first = readCpuTimes();
            Thread.sleep(300);
            long[] second = readCpuTimes();
            long total = second[0] - first[0];
            long idle = second[1] - first[1];
            if (total <= 0) {
                return 0;
            }
            return (int) ((total - idle) * 100 / total);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    // Returns {total, idle} in clock ticks. Idle counts idle and iowait; the total sums user,
    // nice, system, idle, iowait, irq, softirq and steal (guest time is already within user).
    private static long[] readCpuTimes() throws IOException {
        BufferedReader reader = new BufferedReader(new FileReader("/proc/stat"));
        try {
            String[] fields = reader.readLine().trim().split("\\s+");
            long total = 0;
            for (int i = 1; i < fields.length && i <= 8; i++) {
                total += Long.parseLong(fields[i]);
            }
            long idle = Long.parseLong(fields[4]) + Long.parseLong(fields[5]);
            return new long[]{total, idle};
        } finally {
            reader.close();
        }
    }
}
