/*
 * The settings load once, on first access, into one static Properties, and every later lookup
 * reads that cache, so changes to the files after that are not seen. The methods that need a
 * context use PM's application context, which must already be set.
 */
package com.ly.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.garvirex.bridge.PM;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * Reads the settings and facts of the app. Settings come from plugins.properties, shipped with
 * the plugins, overlaid by sdk_config.properties, shipped by the game; both load through the
 * class loader, so the same files load on a device and under Robolectric.
 */
public class AppInfoUtil {
    private static final String TAG = "AppInfoUtil";
    /**
     * Null until getProperties first runs; that method is synchronized so that two threads cannot
     * both build the cache.
     */
    private static Properties sProperties;

    private static synchronized Properties getProperties() {
        if (sProperties == null) {
            sProperties = new Properties();
            load(sProperties, "plugins.properties");
            // Loaded second, so a key found in both files takes the game's value: false in
            // plugins.properties and true in sdk_config.properties gives true.
            load(sProperties, "sdk_config.properties");
        }
        return sProperties;
    }

    private static void load(Properties properties, String name) {
        try (InputStream in = AppInfoUtil.class.getClassLoader().getResourceAsStream(name)) {
            // A missing file is skipped without a log, leaving only the other file's keys, or none
            // at all.
            if (in != null) {
                // Read as UTF-8, so values in other scripts need no escapes; Properties.load with
                // a raw InputStream would decode ISO-8859-1.
                properties.load(new InputStreamReader(in, StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            Log.e(TAG, "load " + name + " failed", e);
        }
    }

    public static String getProperty(String key) {
        return getProperties().getProperty(key);
    }

    public static String getProperty(String key, String defaultValue) {
        return getProperties().getProperty(key, defaultValue);
    }

    public static boolean getPropertyBoolean(String key, boolean defaultValue) {
        String value = getProperty(key);
        // parseBoolean is true only for "true" in any case: " TRUE " gives true after the trim,
        // while "yes" or "1" gives false, not the default.
        return value == null ? defaultValue : Boolean.parseBoolean(value.trim());
    }

    public static int getPropertyInt(String key, int defaultValue) {
        String value = getProperty(key);
        if (value == null) {
            return defaultValue;
        }
        try {
            // "42 " gives 42 after the trim; "abc" or "4.2" falls back to the default.
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static boolean isDebug() {
        return (PM.getInstence().getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static String getAppName() {
        Context context = PM.getInstence().getContext();
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static boolean checkAppInstalled(String packageName) {
        try {
            // Flag 0 asks for no extra package data, because only whether the lookup throws
            // matters here.
            PM.getInstence().getContext().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
