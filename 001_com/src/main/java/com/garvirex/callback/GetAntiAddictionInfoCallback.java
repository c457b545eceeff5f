package com.garvirex.callback;

/**
 * Receives the player's real name and age, or an error code when none was given.
 */
public interface GetAntiAddictionInfoCallback {
	void onSuccess(String realName, int age);

	void onFailure(int error);
}
