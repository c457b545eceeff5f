// Stand-in for the game-center SDK: it lets the plugin run here; not the real SDK.
package com.xiaomi.gamecenter.sdk;

public interface OnExitListner {
    void onExit(int code);
}
