package com.garvirex.bridge;

import android.content.Context;

/**
 * Holds the application context that the SDK's utilities use. The core sets it when the app or
 * the SDK starts.
 */
public class PM {
	private static PM mInstance;
	private Context mContext;

	public static PM getInstence() {
		if (mInstance == null) {
			mInstance = new PM();
		}
		return mInstance;
	}

	public Context getContext() {
		return mContext;
	}

	public void setContext(Context context) {
		mContext = context.getApplicationContext();
	}
}
