/*
 * Logs the player in through MiCommplatform and reports the outcome to the base account agent and,
 * when one is given, to a MiLoginCallback. The market and pay agents share one instance from
 * getInstance. A successful login keeps its session id in the public session field. A failed login
 * is turned into a message before it is reported.
 */
package com.xiaomi.plugins.market;

import android.app.Activity;
import android.util.Log;

import com.ly.child.BaseAccountAgent;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

public class MiAccountAgent extends BaseAccountAgent {
    private static final String TAG = "MiMarketTAG";
    private static MiAccountAgent mInstance;
    /**
     * Holds the SDK session id from the last successful login; nothing in this class clears it.
     */
    public String session;

    public static MiAccountAgent getInstance() {
        if (mInstance == null) {
            mInstance = new MiAccountAgent();
        }
        return mInstance;
    }

    @Override
    public void init(Activity activity) {
        onInitSuccess();
    }

    @Override
    public void login(Activity activity) {
        // The plain login passes no extra callback, so only the base class hears the result.
        login(activity, null);
    }

    public void login(Activity activity, final MiLoginCallback miLoginCallback) {
        MiCommplatform.getInstance().miLogin(activity, new OnLoginProcessListener() {

            @Override
            public void finishLoginProcess(int code, MiAccountInfo miAccountInfo) {
                Log.d(TAG, "mi login: code = " + code);
                // Code 0 is success. Any other code is a failure whose message defaults to a
                // generic one, with -12 reported as a cancelled login and -18006 as a login
                // already in progress.
                if (code == 0) {
                    session = miAccountInfo.getSessionId();
                    onLoginSuccess(null);
                    if (miLoginCallback != null) {
                        miLoginCallback.onLoginFinish(true, code, "登录成功");
                    }
                    return;
                }

                String msg = "登录失败";
                if (code == -12) {
                    msg = "取消登录";
                } else if (code == -18006) {
                    msg = "登录操作正在进行中";
                }
                onLoginFail(msg);
                if (miLoginCallback != null) {
                    miLoginCallback.onLoginFinish(false, code, msg);
                }
            }

        });
    }

    @Override
    public void loginout(Activity activity) {

    }

    @Override
    public String getAccountPlatform() {
        return "mi";
    }
}
