/*
 * Singleton the game calls for platform services. It points PM at the current context, starts the
 * market and analytics agents, and serves the exit flow, anti-addiction info, browser, vibration,
 * clipboard and agreement calls. applicationOnCreate and init both set PM's context, and later
 * calls through getApplicationContext read the latest one. isExitGame and setUserAgreement use the
 * activity stored by init, so init must run before them. The anti-addiction answer is kept in
 * LocalStorageUtil and reused on later calls.
 */
package com.ly.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.garvirex.bridge.PM;
import com.garvirex.utils.Md5Util;
import com.garvirex.utils.StringUtil;
import com.ly.child.BaseMarketAgent;
import com.ly.child.PluginUtil;
import com.ly.core.analytics.AnalyticsManager;
import com.ly.core.market.MarketManager;
import com.ly.core.utils.LocalStorageUtil;
import com.ly.core.utils.SysConfig;
import com.ly.utils.AppInfoUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The core behind ISdkApi: starts the plugin agents and serves the platform calls.
 */
public class SdkManager {
    private static final String TAG = "SdkManager";
    /**
     * The error that doGetAntiAddictionInfo reports when the player cancels the dialog.
     */
    public static final int ANTI_ADDICTION_CANCELLED = -1;
    /**
     * Storage keys for the anti-addiction answer; only the name and the eight birth-date digits
     * are stored under them.
     */
    private static final String KEY_REAL_NAME = "antiAddiction_realName";
    private static final String KEY_BIRTHDAY = "antiAddiction_birthday";

    /**
     * Created on the first getInstance call and then kept.
     */
    private static SdkManager mInstance;
    /**
     * Set by init and read by isExitGame and setUserAgreement, so those two need init to have run.
     */
    private Activity mActivity;

    public interface ExitGameCallback {
        void onExitGame(boolean isConfirmExit);
    }

    public interface GetAntiAddictionInfoCallback {
        void onSuccess(String realName, int age);

        void onFailure(int error);
    }

    public static SdkManager getInstance() {
        if (mInstance == null) {
            mInstance = new SdkManager();
        }
        return mInstance;
    }

    /**
     * The game's Application.onCreate calls this, so that the market agents start their SDKs
     * before any activity.
     */
    public void applicationOnCreate(Application app) {
        // Must come before MarketManager is first used, because its getInstance creates the agents
        // from the context it reads through PM.
        PM.getInstence().setContext(app);
        MarketManager.getInstance().applicationOnCreate(app);
    }

    /**
     * Keeps the activity and the application context, then starts the market agents and the
     * analytics agents. With the signature check on, a wrong signature starts no agent.
     */
    public void init(Activity activity) {
        mActivity = activity;
        // Replaces the application context on PM with the activity, before the signature check and
        // the agents read it.
        PM.getInstence().setContext(activity);
        // The check runs only while SysConfig.sCheckSignature is set. When it fails, the player
        // sees a toast and neither market nor analytics agents are started.
        if (SysConfig.sCheckSignature && !isSignatureValid()) {
            Log.e(TAG, "signature check failed");
            showToast("应用签名校验失败");
            return;
        }
        // Market agents start before analytics agents.
        MarketManager.getInstance().initAgents(activity);
        AnalyticsManager.getInstance().initAgents(activity);
    }

    /**
     * Takes the MD5 of the first signing certificate's char string and compares it, ignoring case,
     * with the "Signature" setting. A missing package or a package with no signatures leaves
     * signature null and fails the check.
     */
    private boolean isSignatureValid() {
        Context context = getApplicationContext();
        String signature = null;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (info.signatures != null && info.signatures.length > 0) {
                signature = Md5Util.encode(info.signatures[0].toCharsString());
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "package not found", e);
        }
        return signature != null && signature.equalsIgnoreCase(AppInfoUtil.getProperty("Signature", ""));
    }

    public Context getApplicationContext() {
        return PM.getInstence().getContext();
    }

    public void showToast(String msg) {
        PluginUtil.showToast(msg);
    }

    public boolean checkAppInstalled(String packageName) {
        return AppInfoUtil.checkAppInstalled(packageName);
    }

    /**
     * The exit flow on the activity that init was given; a confirmed exit finishes it.
     */
    public void isExitGame() {
        // Captured so that the callback finishes the activity that was current when the exit flow
        // began, even if init runs again in the meantime.
        final Activity activity = mActivity;
        openExitGame(activity, new ExitGameCallback() {
            @Override
            public void onExitGame(boolean isConfirmExit) {
                if (isConfirmExit) {
                    activity.finish();
                }
            }
        });
    }

    /**
     * The market agent's own exit interface where it has one, else the core's confirm dialog.
     */
    public void openExitGame(Activity activity, final ExitGameCallback callback) {
        BaseMarketAgent marketAgent = MarketManager.getInstance().getMarketAgent();
        // An agent with its own exit interface owns the whole flow. On this path the callback is
        // only ever called with true, when the agent reports a confirmed exit.
        if (marketAgent != null && marketAgent.hasExitAppInterface()) {
            marketAgent.setExitAppListener(new BaseMarketAgent.ExitAppListener() {
                @Override
                public void onConfirmExitApp() {
                    callback.onExitGame(true);
                }
            });
            marketAgent.openExitInterface(activity);
            return;
        }
        // Not cancelable, so back or an outside touch can't close it; the player must pick one of
        // the two buttons, and each reports its choice.
        new AlertDialog.Builder(activity)
                .setMessage("确定要退出游戏吗？")
                .setCancelable(false)
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onExitGame(true);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onExitGame(false);
                    }
                })
                .show();
    }

    /**
     * Answers from the info stored earlier, else asks for the real name and the 18-digit ID-card
     * number, whose birth date gives the age. Only the name and the birth date are stored.
     */
    public void doGetAntiAddictionInfo(Activity activity, final GetAntiAddictionInfoCallback callback) {
        // A stored answer is used only when both the name and a parsable birthday are present. The
        // age is recomputed on each call, so it grows as time passes.
        String storedName = LocalStorageUtil.getString(KEY_REAL_NAME, null);
        Date storedBirthday = parseDate(LocalStorageUtil.getString(KEY_BIRTHDAY, null));
        if (storedName != null && storedBirthday != null) {
            callback.onSuccess(storedName, getAge(storedBirthday));
            return;
        }
        final EditText nameEdit = new EditText(activity);
        nameEdit.setHint("真实姓名");
        final EditText idCardEdit = new EditText(activity);
        idCardEdit.setHint("身份证号码");
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(nameEdit);
        layout.addView(idCardEdit);
        // Cancel reports ANTI_ADDICTION_CANCELLED and closes the dialog. Since the dialog is not
        // cancelable, cancel and a valid confirm are the only ways to close it.
        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("实名认证")
                .setView(layout)
                .setCancelable(false)
                .setPositiveButton("确定", null)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onFailure(ANTI_ADDICTION_CANCELLED);
                    }
                })
                .show();
        // Set after show, so that a wrong input keeps the dialog open.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String realName = nameEdit.getText().toString().trim();
                // Upper-cased so that a lower-case x as the last character matches the pattern.
                String idCard = idCardEdit.getText().toString().trim().toUpperCase(Locale.US);
                // For an 18-character number of 17 digits followed by a digit or X, characters 7
                // to 14 are read as yyyyMMdd; any other input gives null and the ID error toast.
                Date birthday = idCard.matches("\\d{17}[\\dX]") ? parseDate(idCard.substring(6, 14)) : null;
                if (realName.isEmpty()) {
                    showToast("请输入真实姓名");
                } else if (birthday == null || birthday.after(new Date())) {
                    showToast("请输入正确的身份证号码");
                } else {
                    LocalStorageUtil.setString(KEY_REAL_NAME, realName);
                    // Stores only the eight birth-date digits, in the same yyyyMMdd form that
                    // parseDate reads back.
                    LocalStorageUtil.setString(KEY_BIRTHDAY, idCard.substring(6, 14));
                    // The dialog is dismissed before the callback runs, so the callback sees it
                    // closed.
                    dialog.dismiss();
                    callback.onSuccess(realName, getAge(birthday));
                }
            }
        });
    }

    /**
     * A yyyyMMdd date, or null when it is not a real date.
     */
    private static Date parseDate(String yyyyMMdd) {
        if (yyyyMMdd == null) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        // Not lenient, so an impossible day such as the 30th of month 02 gives null instead of
        // rolling over into the next month.
        format.setLenient(false);
        try {
            return format.parse(yyyyMMdd);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Whole years from the birth date to today.
     */
    private static int getAge(Date birthday) {
        Calendar birth = Calendar.getInstance();
        birth.setTime(birthday);
        Calendar today = Calendar.getInstance();
        // Subtracts the years, then takes one off while this year's birthday is still ahead. E.g.
        // born on day 15 of month 3, checked on day 14 of month 3 eighteen years later, gives 18 -
        // 1 = 17; from day 15 it gives 18.
        int age = today.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        if (today.get(Calendar.MONTH) < birth.get(Calendar.MONTH)
                || (today.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
                && today.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return age;
    }

    /**
     * Opens the url in the system browser; false for an empty url or when nothing handles it.
     */
    public boolean openSysWebBrowser(Context context, String url) {
        // An empty url gives false before any intent is built.
        if (StringUtil.isEmpty(url)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets a context that is not an activity, such as the application context, start
        // the browser.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "no browser for " + url, e);
            return false;
        }
    }

    private static Vibrator getVibrator(Context context) {
        return (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    public boolean hasVibrator(Context context) {
        Vibrator vibrator = getVibrator(context);
        return vibrator != null && vibrator.hasVibrator();
    }

    /**
     * Amplitude 1 to 255, or -1 for the device's default.
     */
    public void vibrate(Context context, int milliseconds, int amplitude) {
        // Nothing happens on a device without a vibrator. createOneShot throws
        // IllegalArgumentException for a non-positive duration or an amplitude outside the range
        // given above.
        if (hasVibrator(context)) {
            getVibrator(context).vibrate(VibrationEffect.createOneShot(milliseconds, amplitude));
        }
    }

    public void cancelVibrate(Context context) {
        if (hasVibrator(context)) {
            getVibrator(context).cancel();
        }
    }

    public boolean copyToClipboard(Context context, String text) {
        // The label "text" only names the clip. The method returns true whenever setPrimaryClip
        // returns.
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        return true;
    }

    /**
     * Opens page 1, the user agreement, or page 2, the privacy policy, from its URL setting.
     */
    public boolean openUI(Context context, int page) {
        // Page numbers other than 1 or 2 read no setting and pass a null url on.
        String url = null;
        if (page == 1) {
            url = AppInfoUtil.getProperty("UserAgreementUrl");
        } else if (page == 2) {
            url = AppInfoUtil.getProperty("PrivacyPolicyUrl");
        }
        return openSysWebBrowser(context, url);
    }

    public boolean isAgreeUserAgreement() {
        return PluginUtil.isAgreeUserAgreement();
    }

    /**
     * Stores the choice and tells the plugins, with the activity that init was given.
     */
    public void setUserAgreement(boolean isAgreed) {
        PluginUtil.setUserAgreement(mActivity, isAgreed);
    }
}
