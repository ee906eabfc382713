/*
 * Reads and writes one boolean setting under its key, using the preferences and editor supplied by
 * PreferenceItem.
 */
package com.mivitro.fastcharging.fastcharger.preference;

import android.content.Context;

public class BooleanPreference extends PreferenceItem<Boolean> {



    public BooleanPreference(Context context, String key) {
       super(context, key);

    }

    public Boolean getValue(Boolean defaultValue) {
        return getPreferences().getBoolean(getKey(), defaultValue);
    }

    public void setValue(Boolean value) {
        // commit writes synchronously on the calling thread, and its success result is discarded.
        getEditor().putBoolean(getKey(),value).commit();
    }
}
