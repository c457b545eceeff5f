// Stand-in for the game-center SDK: it lets the plugin run here; not the real SDK.
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.ArrayList;
import java.util.UUID;

/**
 * Answers on the main thread, as the SDK does. Login succeeds (0) with a uid and session made for
 * that login; pay answers unpaid (-18003); the exit dialog answers confirmed (10001). A test's own
 * call to setNextLoginCode, setNextPayCode or setNextExitCode sets the next answer of that call.
 */
public class MiCommplatform {
    public static final int PAY_FAILED = -18003;

    private static MiCommplatform sInstance;
    private static Integer sNextLoginCode;
    private static Integer sNextPayCode;
    private static Integer sNextExitCode;
    private static MiBuyInfo sLastBuyInfo;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static void Init(Application app, MiAppInfo appInfo, final OnInitProcessListener listener) {
        getInstance().mHandler.post(() -> listener.finishInitProcess(new ArrayList<String>(), 0));
    }

    public static MiCommplatform getInstance() {
        if (sInstance == null) {
            sInstance = new MiCommplatform();
        }
        return sInstance;
    }

    public static void setNextLoginCode(int code) {
        sNextLoginCode = code;
    }

    public static void setNextPayCode(int code) {
        sNextPayCode = code;
    }

    public static void setNextExitCode(int code) {
        sNextExitCode = code;
    }

    public static MiBuyInfo getLastBuyInfo() {
        return sLastBuyInfo;
    }

    public void onUserAgreed(Activity activity) {
    }

    public void miLogin(Activity activity, final OnLoginProcessListener listener) {
        final int code = sNextLoginCode == null ? 0 : sNextLoginCode;
        sNextLoginCode = null;
        final MiAccountInfo accountInfo = code == 0
                ? new MiAccountInfo(UUID.randomUUID().toString()) : null;
        mHandler.post(() -> listener.finishLoginProcess(code, accountInfo));
    }

    public void miUniPay(Activity activity, MiBuyInfo buyInfo, final OnPayProcessListener listener) {
        final int code = sNextPayCode == null ? PAY_FAILED : sNextPayCode;
        sNextPayCode = null;
        sLastBuyInfo = buyInfo;
        mHandler.post(() -> listener.finishPayProcess(code));
    }

    public void miAppExit(Activity activity, final OnExitListner listener) {
        final int code = sNextExitCode == null ? 10001 : sNextExitCode;
        sNextExitCode = null;
        mHandler.post(() -> listener.onExit(code));
    }
}
