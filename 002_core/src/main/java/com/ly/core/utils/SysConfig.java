package com.ly.core.utils;

import com.ly.utils.AppInfoUtil;

/**
 * The core's settings, read through AppInfoUtil.
 */
public class SysConfig {
	/**
	 * While set, SdkManager.init checks the app's signature against the "Signature" setting.
	 */
	public static boolean sCheckSignature = false;

	public static int getPropertyInt(String key, int defaultValue) {
		return AppInfoUtil.getPropertyInt(key, defaultValue);
	}

	public static String getProjectId() {
		return AppInfoUtil.getProperty("ProjectId", "");
	}
}
