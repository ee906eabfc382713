package com.mivitro.fastcharging.fastcharger.preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One value under a key in the app's preferences file, the same file that AppPreferences uses.
 * Subclasses read and write it for their type T.
 */
public abstract class PreferenceItem<T> {
    private Context context;
    private String key;

    public PreferenceItem(Context context, String key) {
        this.context = context;
        this.key = key;
    }

    public SharedPreferences getPreferences() {
        return context.getSharedPreferences("com.mivitro.fastcharging.fastcharger", Context.MODE_PRIVATE);
    }

    public SharedPreferences.Editor getEditor() {
        return getPreferences().edit();
    }

    public String getKey() {
        return key;
    }
}
