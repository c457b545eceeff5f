package com.ly.core;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.garvirex.bridge.PM;
import com.ly.child.PluginUtil;
import com.ly.core.analytics.AnalyticsManager;
import com.ly.core.bridge.SdkApiImpl;
import com.ly.core.market.MarketManager;
import com.ly.utils.AppInfoUtil;
import com.xiaomi.plugins.market.MiAccountAgent;
import com.xiaomi.plugins.market.MiMarketAgent;
import com.xiaomi.plugins.market.MiPayAgent;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Properties;
import java.util.function.BooleanSupplier;

/**
 * Each test starts as a new app: the SDK's singletons and settings are dropped, as a restart does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestCase {
    protected Activity activity;

    @Before
    public void newApp() throws Exception {
        for (Class<?> c : new Class<?>[]{SdkManager.class, MarketManager.class, AnalyticsManager.class,
                MiMarketAgent.class, MiAccountAgent.class, MiPayAgent.class, PM.class}) {
            staticField(c, "mInstance").set(null, null);
        }
        staticField(AppInfoUtil.class, "sProperties").set(null, null);
        ((List<?>) staticField(PluginUtil.class, "sUserAgreementListeners").get(null)).clear();
        TestAnalyticsAgent.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The game's start: its Application's hook, then init from its Activity through the API. */
    AnalyticsManager startGame() {
        SdkManager.getInstance().applicationOnCreate((Application) activity.getApplicationContext());
        new SdkApiImpl().init(activity);
        return AnalyticsManager.getInstance();
    }

    static Field staticField(Class<?> c, String name) throws Exception {
        Field field = c.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** Overrides a setting of the test's sdk_config.properties for this test. */
    static void setting(String key, String value) throws Exception {
        AppInfoUtil.getProperty(key);
        ((Properties) staticField(AppInfoUtil.class, "sProperties").get(null)).setProperty(key, value);
    }

    /** Runs the main thread until the condition holds, as the app's looper would. */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
