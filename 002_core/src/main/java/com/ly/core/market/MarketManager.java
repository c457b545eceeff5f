/*
 * Singleton BaseManager for the market agents. The first getInstance creates it and at once
 * creates the agents listed under "Plugins_market", reading the context through PM, so PM's
 * context must already be set. SdkManager asks it for the exit interface and forwards
 * Application.onCreate through it.
 */
package com.ly.core.market;

import android.app.Application;

import com.ly.child.BaseAgent;
import com.ly.child.BaseMarketAgent;
import com.ly.core.base.BaseManager;

/**
 * Holds the channel's market agents, listed under "Plugins_market".
 */
public class MarketManager extends BaseManager {

	private static MarketManager mInstance = null;

	public static MarketManager getInstance() {
		if (mInstance == null) {
			mInstance = new MarketManager();
			mInstance.init();
		}
		return mInstance;
	}

	/**
	 * The first market agent, or null when none is listed.
	 */
	public BaseMarketAgent getMarketAgent() {
		// Only the first listed agent acts as the market agent; any later ones still receive
		// applicationOnCreate and init.
		return mAgentList.isEmpty() ? null : (BaseMarketAgent) mAgentList.get(0);
	}

	public void applicationOnCreate(Application app) {
		for (BaseAgent agent : mAgentList) {
			((BaseMarketAgent) agent).applicationOnCreate(app);
		}
	}

	@Override
	protected String getPluginsPackagePath() {
		return "market";
	}

	@Override
	protected Class getPluginBaseClass() {
		return BaseMarketAgent.class;
	}
}
