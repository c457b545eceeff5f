package com.ly.core.base;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.garvirex.bridge.PM;
import com.ly.child.BaseAgent;
import com.ly.utils.AppInfoUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Creates and starts the agents of one plugin kind. The agents' classes are listed, comma
 * separated, in the setting "Plugins_" + getPluginsPackagePath(); each must extend
 * getPluginBaseClass() and have a static getInstance().
 */
public abstract class BaseManager {
	private static final String TAG = "BaseManager";

	protected List<BaseAgent> mAgentList = new ArrayList<>();

	public void init() {
		init(PM.getInstence().getContext());
	}

	public void init(Context context) {
		String classNames = AppInfoUtil.getProperty("Plugins_" + getPluginsPackagePath(), "");
		for (String className : classNames.split(",")) {
			className = className.trim();
			if (className.isEmpty()) {
				continue;
			}
			try {
				Class<?> agentClass = Class.forName(className);
				if (!getPluginBaseClass().isAssignableFrom(agentClass)) {
					Log.e(TAG, className + " is not a " + getPluginBaseClass().getSimpleName());
					continue;
				}
				addAgent((BaseAgent) agentClass.getMethod("getInstance").invoke(null));
				Log.i(TAG, "plugin created: " + className);
			} catch (Exception e) {
				Log.e(TAG, "plugin " + className + " can't be created", e);
			}
		}
	}

	public void addAgent(BaseAgent agent) {
		if (!mAgentList.contains(agent)) {
			mAgentList.add(agent);
		}
	}

	/**
	 * Starts the agent's init; an agent whose init throws is marked failed.
	 */
	public void initAgent(BaseAgent agent, Activity activity) {
		try {
			agent.init(activity);
		} catch (Exception e) {
			Log.e(TAG, "init of " + agent.getAgentName() + " failed", e);
			agent.onInitFail();
		}
	}

	public void initAgents(Activity activity) {
		for (BaseAgent agent : new ArrayList<>(mAgentList)) {
			initAgent(agent, activity);
		}
	}

	protected abstract String getPluginsPackagePath();

	protected abstract Class getPluginBaseClass();
}
