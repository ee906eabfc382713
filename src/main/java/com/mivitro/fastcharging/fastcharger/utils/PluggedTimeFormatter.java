package com.mivitro.fastcharging.fastcharger.utils;

import android.content.Context;

import com.mivitro.fastcharging.fastcharger.R;

/**
 * Display label for the when-plug-charger codes stored by AppPreferences.setWhenPlugCharger.
 */
public class PluggedTimeFormatter {

    /**
     * An unknown code is returned as it is.
     */
    public static String format(Context context, String whenPlugCharger) {
        switch (whenPlugCharger) {
            case "do_nothing":
                return context.getString(R.string.when_plug_do_nothing);
            case "show_ask_dialog":
                return context.getString(R.string.when_plug_show_ask_dialog);
            case "auto_optimize":
                return context.getString(R.string.when_plug_auto_optimize);
            default:
                return whenPlugCharger;
        }
    }
}
