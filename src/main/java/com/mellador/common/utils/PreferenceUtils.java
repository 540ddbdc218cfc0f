/*
 * Stores one boolean in the default SharedPreferences of the context that CommonSdk.init saved, so
 * init must run first; apply commits without blocking.
 */
package com.mellador.common.utils;

import android.preference.PreferenceManager;

import com.mellador.common.CommonSdk;

/**
 * Writes to the app's default SharedPreferences.
 */
public class PreferenceUtils {
    public static void putBoolean(String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(CommonSdk.getInstance().getContext()).edit().putBoolean(key, value).apply();
    }
}
