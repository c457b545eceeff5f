/*
 * Connects the app to the game SDK. It starts MiCommplatform from app properties, finishes setup
 * for the account and pay agents, and offers an exit dialog and jumps to the device's app store
 * and game center. Setup has two phases: applicationOnCreate starts the SDK, and init acts only
 * after the SDK reports it is ready. If init is called earlier, the SDK callback replays it with
 * the stored activity. Once the user agreement allows it, finishInit reports success, initialises
 * both agents and, unless disabled, starts a login.
 */
package com.xiaomi.plugins.market;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.ly.child.ActivityRequestCode;
import com.ly.child.BaseMarketAgent;
import com.ly.child.BasePayAgent;
import com.ly.child.PluginUtil;
import com.ly.utils.AppInfoUtil;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnInitProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;

import java.lang.ref.WeakReference;
import java.util.List;

public class MiMarketAgent extends BaseMarketAgent {
    public static final String TAG = "MiMarketTAG";
    private static MiMarketAgent mInstance;
    private boolean mIsSdkInited = false;
    /**
     * Remembers the activity passed to init so the SDK ready callback can resume setup; the
     * reference is weak, so a pending init does not keep the activity alive.
     */
    private WeakReference<Activity> mInitActivity;

    public MiMarketAgent() {

    }

    public static MiMarketAgent getInstance() {
        if (mInstance == null) {
            mInstance = new MiMarketAgent();
        }
        return mInstance;
    }

    @Override
    public String getMarketName() {
        return "mi";
    }

    @Override
    public BasePayAgent getMarketPay() {
        return MiPayAgent.getInstance();
    }

    @Override
    public void init(final Activity activity) {
        mInitActivity = new WeakReference<Activity>(activity);
        // Until the SDK has finished initialising, init only stores the activity, and
        // finishInitProcess calls init again later.
        if (mIsSdkInited) {
            // When the agreement is required but not yet accepted, the SDK is told of consent and
            // setup finishes only once the listener reports agreement; a refusal leaves setup
            // unfinished.
            if (PluginUtil.isSdkMustAgreeUserAgreement() && !PluginUtil.isAgreeUserAgreement()) {
                PluginUtil.addUserAgreementListener(new PluginUtil.UserAgreementListener() {
                    @Override
                    public void onResult(Context context, boolean isAgreed) {
                        if (isAgreed) {
                            // The listener passes a Context, which is cast to Activity for the SDK
                            // call and for finishInit.
                            MiCommplatform.getInstance().onUserAgreed((Activity) context);
                            finishInit((Activity) context);
                        }
                    }
                });
            } else {
                MiCommplatform.getInstance().onUserAgreed(activity);
                finishInit(activity);
            }
        }
    }

    private void finishInit(Activity activity) {
        onInitSuccess();
        MiAccountAgent.getInstance().init(activity);
        MiPayAgent.getInstance().init(activity);
        // Auto login is on unless the Platform_AutoLogin property is set to false.
        boolean isAutoLogin = AppInfoUtil.getPropertyBoolean("Platform_AutoLogin", true);
        if (isAutoLogin) {
            MiAccountAgent.getInstance().login(activity);
        }
    }

    @Override
    public void applicationOnCreate(Application app) {
        String Mi_appId = AppInfoUtil.getProperty("Mi_appId");
        String Mi_appKey = AppInfoUtil.getProperty("Mi_appKey");
        // Without both an app id and an app key the SDK is never started, mIsSdkInited stays
        // false, and init never reaches finishInit.
        if (TextUtils.isEmpty(Mi_appId) || TextUtils.isEmpty(Mi_appKey)) {
            return;
        }

        MiAppInfo appInfo = new MiAppInfo();
        appInfo.setAppId(Mi_appId);
        appInfo.setAppKey(Mi_appKey);
        MiCommplatform.Init(app, appInfo, new OnInitProcessListener() {
            @Override
            public void finishInitProcess(List<String> code, int i) {
                Log.i(TAG, "Mi sdk init success");
                mIsSdkInited = true;
                // The stored activity is cleared before init is called again, so a later ready
                // callback does not replay init.
                if (mInitActivity != null) {
                    Activity activity = mInitActivity.get();
                    mInitActivity = null;
                    init(activity);
                }
            }

            @Override
            public void onMiSplashEnd() {
            }
        });
    }

    @Override
    public boolean hasExitAppInterface() {
        // The exit dialog is offered only when the account agent reports a logged-in user.
        return MiAccountAgent.getInstance().isLogined();
    }

    @Override
    public void openExitInterface(Activity activity) {
        MiCommplatform.getInstance().miAppExit(activity, new OnExitListner() {

            @Override
            public void onExit(int code) {
                Log.e("TAG", "mi exit code = :" + code);
                // Only code 10001 confirms the exit; any other code is ignored.
                switch (code) {
                    case 10001:
                        onConfirmExitApp();
                        break;
                }
            }
        });
    }

    @Override
    public boolean checkJumpToAppStore() {
        return AppInfoUtil.checkAppInstalled("com.xiaomi.market");
    }

    @Override
    public boolean checkJumpToGameCenter() {
        return AppInfoUtil.checkAppInstalled("com.xiaomi.gamecenter");
    }

    @Override
    public boolean jumpToAppStore(Activity activity, String packageName, boolean autoInstall) {
        // Availability is checked by looking for the store's package, and the intent is pinned to
        // that same package so only the store handles the market link.
        if (checkJumpToAppStore()) {
            try {
                Uri uri = new Uri.Builder()
                        .scheme("market")
                        .authority("details")
                        .appendQueryParameter("id", packageName)
                        .build();

                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setPackage("com.xiaomi.market");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivityForResult(intent, ActivityRequestCode.JumpMarketCenter);
                return true;
            } catch (ActivityNotFoundException e) {
                return false;
            }
        } else {
            PluginUtil.showToast("您的手机没有安装小米应用商店");
            return false;
        }
    }

    @Override
    public boolean jumpToGameCenter(Activity activity, String packageName, boolean autoInstall) {
        if (checkJumpToGameCenter()) {
            try {
                Uri uri = new Uri.Builder()
                        .scheme("migamecenter")
                        .authority("details")
                        .appendQueryParameter("pkgname", packageName)
                        .appendQueryParameter("autoinstall", autoInstall ? "1" : "0")
                        .build();
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setPackage("com.xiaomi.gamecenter");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivityForResult(intent, ActivityRequestCode.JumpMarketCenter);
                return true;
            } catch (ActivityNotFoundException e) {
                return false;
            }
        } else {
            PluginUtil.showToast("您的手机没有安装小米游戏中心");
            return false;
        }
    }
}
