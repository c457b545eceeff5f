/*
 * Typed get and set wrappers over the SharedPreferences that PluginUtil supplies, fetched again on
 * each call. Setters use apply, so a write is seen by reads at once and reaches disk in the
 * background.
 */
package com.ly.core.utils;

import android.content.SharedPreferences;

import com.ly.child.PluginUtil;

/**
 * Values the core keeps across restarts, in the app's SharedPreferences.
 */
public class LocalStorageUtil {
	private static SharedPreferences getPreferences() {
		return PluginUtil.getPreferences();
	}

	public static boolean contains(String key) {
		return getPreferences().contains(key);
	}

	public static boolean getBoolean(String key, boolean defaultValue) {
		return getPreferences().getBoolean(key, defaultValue);
	}

	public static void setBoolean(String key, boolean value) {
		getPreferences().edit().putBoolean(key, value).apply();
	}

	public static int getInt(String key, int defaultValue) {
		return getPreferences().getInt(key, defaultValue);
	}

	public static void setInt(String key, int value) {
		getPreferences().edit().putInt(key, value).apply();
	}

	/**
	 * The default is returned only when the key is missing; a key that holds another type makes
	 * SharedPreferences throw ClassCastException.
	 */
	public static String getString(String key, String defaultValue) {
		return getPreferences().getString(key, defaultValue);
	}

	public static void setString(String key, String value) {
		getPreferences().edit().putString(key, value).apply();
	}
}
