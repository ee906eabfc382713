/*
 * Builds the battery broadcast from system properties, with code turning names such as usb or full
 * into BatteryManager numbers, and hands it to Device.launch. The intro is clicked through until
 * the main screen shows, then print walks the visible view tree depth first and writes each
 * non-empty text with its id. Last the decor view is drawn into a bitmap under native graphics at
 * a fixed 360×720 dp xhdpi screen and saved as a PNG.
 */
package com.mivitro.fastcharging.fastcharger;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivitro.fastcharging.fastcharger.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The app's start (README): launches MainActivity by its launcher intent with the battery state
 * given as system properties, prints what the main screen shows and saves a screenshot.
 * Not a test: surefire runs it only when named with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws IOException {
        // Defaults: 57 of 100, on AC, charging, good health, 4200 mV, 31.2 °C, Li-ion.
        MainActivity activity = new Device().launch(Device.battery(
                Integer.getInteger("level", 57), Integer.getInteger("scale", 100),
                code(System.getProperty("plugged", "ac"), "none", "ac", "usb", "", "wireless"),
                code(System.getProperty("status", "charging"), "", "unknown", "charging", "discharging", "not_charging", "full"),
                code(System.getProperty("health", "good"), "", "unknown", "good", "overheat", "dead", "over_voltage", "failure", "cold"),
                Integer.getInteger("voltage", 4200), Integer.getInteger("temperature", 312),
                System.getProperty("technology", "Li-ion")));

        // A new user first goes through the intro to the main screen.
        while (activity.findViewById(R.id.introView).isShown()) {
            activity.findViewById(R.id.intro_next_button).performClick();
            Device.idle(500);
        }
        View root = activity.getWindow().getDecorView();
        print(root);
        // The window fills the configured screen, 360×720 dp at xhdpi's 2× density, so the bitmap
        // is 720×1440 pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // Native graphics mode makes this draw real pixels into the bitmap.
        root.draw(new Canvas(bitmap));
        // A relative path resolves against the working directory.
        File file = new File(System.getProperty("screenshot", "target/main-screen.png")).getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file);
    }

    /** A name's index in the list (the BatteryManager constant), or the number given. */
    private static int code(String value, String... names) {
        for (int i = 0; i < names.length; i++) {
            // Names compare case-insensitively: "AC" and "ac" both give 1.
            if (names[i].equalsIgnoreCase(value)) {
                return i;
            }
        }
        // A value that matches no name and is not a number throws NumberFormatException.
        return Integer.parseInt(value);
    }

    private static void print(View view) {
        // A hidden view skips its whole subtree.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Views without an id print an empty first column, left-aligned to 28 characters.
            String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
            System.out.println(String.format("%-28s %s", id, ((TextView) view).getText()));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
