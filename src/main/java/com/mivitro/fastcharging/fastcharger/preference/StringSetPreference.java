/*
 * Reads and writes a set of strings under one preference key, through the preferences and editor
 * supplied by PreferenceItem.
 */
package com.mivitro.fastcharging.fastcharger.preference;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public class StringSetPreference extends PreferenceItem<String> {

    public StringSetPreference(Context context, String key) {
        super(context,key);
    }

    public Set<String> getValues() {
        // A missing key yields a new empty set rather than null.
        return getPreferences().getStringSet(getKey(), new HashSet<String>());

    }

    public void setValues(Set<String> values) {
        getEditor().putStringSet(getKey(), values).commit();
    }
}
