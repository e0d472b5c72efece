package com.dorrelix.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values kept across restarts, in the SharedPreferences of the application given at init. Before
 * init they are held in memory only.
 */
public enum GlobalVariable {

    /** JSON object mapping each device serial to its saved password. */
    DORRELIX_DEVICE_PWD;

    private static final String PREFERENCES_NAME = "dorrelix_global_variable";

    private volatile Object mValue;

    public Object get() {
        SharedPreferences preferences = preferences();
        return preferences == null ? mValue : preferences.getString(name(), null);
    }

    public void set(Object value) {
        mValue = value;
        SharedPreferences preferences = preferences();
        if (preferences != null) {
            preferences.edit().putString(name(), value == null ? null : value.toString()).apply();
        }
    }

    private static SharedPreferences preferences() {
        Context context = LocalInfo.getInstance().getContext();
        return context == null ? null : context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }
}
