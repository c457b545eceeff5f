/*
 * Declares the platform services a game bridge calls: setup with an Activity, toasts and
 * clipboard, user-agreement consent and its documents, anti-addiction and exit-game prompts
 * answered through callbacks, vibration, a signature-check switch, installed-app checks and
 * opening a URL in the system browser.
 */
package com.garvirex.bridge;

import android.app.Activity;

import com.garvirex.callback.ExitGameCallback;
import com.garvirex.callback.GetAntiAddictionInfoCallback;

public interface ISdkApi {

	public abstract void init(Activity act);

	public abstract void showToast(String msg);

	public abstract boolean copyToClipboard(String text);

	public abstract void setUserAgreement(boolean agree);

	public abstract boolean isAgreeUserAgreement();

	public abstract void openUserAgreement();

	public abstract void openPrivacyPolicy();

	public abstract void doGetAntiAddictionInfo(Activity activity, GetAntiAddictionInfoCallback callback);

	public abstract void isExitGame();

	public abstract void openExitGame(Activity activity, ExitGameCallback callback);

	public abstract boolean hasVibrator();

	public abstract void vibrate(int milliseconds, int amplitude);

	public abstract void cancelVibrate();

	public abstract void setCheckSignature(boolean isCheck);

	public abstract boolean checkAppInstalled(String packageName);
	
	public abstract boolean openSysWebBrowser(String url);
}
