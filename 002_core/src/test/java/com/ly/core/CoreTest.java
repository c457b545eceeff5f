package com.ly.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.garvirex.bridge.ISdkApi;
import com.ly.core.bridge.SdkApiImpl;
import com.ly.core.market.MarketManager;
import com.xiaomi.plugins.market.MiAccountAgent;
import com.xiaomi.plugins.market.MiMarketAgent;

import org.junit.Test;

public class CoreTest extends SdkTestCase {

    @Test
    public void initLoadsAndStartsTheMarketPluginThroughTheApi() throws Exception {
        SdkManager.getInstance().applicationOnCreate((Application) activity.getApplicationContext());
        ISdkApi api = new SdkApiImpl();
        api.init(activity);

        assertEquals(MiMarketAgent.getInstance(), MarketManager.getInstance().getMarketAgent());
        idleUntil(() -> MiAccountAgent.getInstance().isLogined());
        assertEquals(2, MiMarketAgent.getInstance().getInitStatus());
    }
}
