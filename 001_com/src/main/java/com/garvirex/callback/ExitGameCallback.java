package com.garvirex.callback;

/**
 * Receives the player's answer to the exit prompt.
 */
public interface ExitGameCallback {
	void onExitGame(boolean isConfirmExit);
}
