// Stand-in for the game-center SDK: it lets the plugin run here; not the real SDK.
package com.xiaomi.gamecenter.sdk.entry;

public class MiAccountInfo {
    private final String mSessionId;

    public MiAccountInfo(String sessionId) {
        mSessionId = sessionId;
    }

    public String getSessionId() {
        return mSessionId;
    }
}
