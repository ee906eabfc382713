/*
 * Reads the first line of one sysfs thermal file, parses it as a whole number and scales it to
 * whole degrees by its size. Any read or parse failure, an empty file or a negative reading all
 * give 0.
 */
package com.mivitro.fastcharging.fastcharger.utils;

import java.io.BufferedReader;
import java.io.FileReader;

public class CpuTemperatureReader {

    public static int getCpuTemperature() {
        int temp = 0;
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/sys/class/thermal/thermal_zone1/temp"));
            String line = reader.readLine();
            if (line != null) {
                // A line that is not a plain integer makes parseLong throw NumberFormatException,
                // which the catch below absorbs, so the method returns 0.
                long tempValue = Long.parseLong(line);
                if (tempValue >= 0) {
                    temp = convertTemperature(tempValue);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ignored) {
                }
            }
        }
        return temp;
    }

    // Scales a raw sensor reading down to whole degrees
    private static int convertTemperature(long temperature) {
        // The divisor depends on the reading's size: 452 gives 45, 3520 gives 35, 45000 gives 45;
        // readings below 100, or from 100000 up, are returned unchanged.
        if (temperature >= 100 && temperature < 1000) {
            return ((int) temperature) / 10;
        } else if (temperature >= 1000 && temperature < 10000) {
            return ((int) temperature) / 100;
        } else if (temperature >= 10000 && temperature < 100000) {
            return ((int) temperature) / 1000;
        } else {
            return (int) temperature;
        }
    }
}
