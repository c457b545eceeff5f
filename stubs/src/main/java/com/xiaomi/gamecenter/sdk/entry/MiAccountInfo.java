// Stand-in for the game-center SDK: it lets the plugin run here; not the real SDK.
package com.xiaomi.gamecenter.sdk.entry;

public class MiAccountInfo {
    private final String mUid;
    private final String mSessionId;

    public MiAccountInfo(String uid, String sessionId) {
        mUid = uid;
        mSessionId = sessionId;
    }

    public String getUid() {
        return mUid;
    }

    public String getSessionId() {
        return mSessionId;
    }
}
