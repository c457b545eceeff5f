/*
 * Gives each process of the app its own path: the current process name is found by matching this
 * process id among the running app processes, then encoded and appended to the path.
 */
package com.garvirex.utils;

import android.app.ActivityManager;
import android.content.Context;

import com.garvirex.bridge.PM;

public class SystemUtil {

	public static String buildNewPathByProcessName(String pubPath){
		if (StringUtil.isEmpty(pubPath)) {
			return pubPath;
		}
		String processName = getProcessName(PM.getInstence().getContext());
		if (StringUtil.isEmpty(processName)) {
			return pubPath;
		} else {
			// An underscore separator is added only if the path lacks one, so "log" and "log_"
			// both become "log_" followed by the encoded name.
			return pubPath + (pubPath.endsWith("_") ? "" : "_") + Md5Util.encode(processName);
		}
	}

	public static String getProcessName(Context context) {
		int pid = android.os.Process.myPid();
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
			try {
				if (appProcess.pid == pid) {
					return appProcess.processName;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}
}
