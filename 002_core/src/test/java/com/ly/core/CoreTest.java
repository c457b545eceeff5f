/*
 * Checks the core SDK path that the game reaches through ISdkApi. It covers loading the market
 * plugin, the signature check, system calls (toast, clipboard, vibrator, installed apps, browser),
 * the user agreement and its listeners, the exit flow, the anti-addiction form and process-based
 * paths. Each test starts from the fresh app that SdkTestCase builds and calls startGame first.
 * Dialogs, toasts and started intents are then read back through Robolectric's shadows.
 */
package com.ly.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Process;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.garvirex.bridge.ISdkApi;
import com.garvirex.callback.GetAntiAddictionInfoCallback;
import com.garvirex.utils.Md5Util;
import com.garvirex.utils.SystemUtil;
import com.ly.child.PluginUtil;
import com.ly.core.bridge.SdkApiImpl;
import com.ly.core.market.MarketManager;
import com.ly.core.utils.SysConfig;
import com.xiaomi.plugins.market.MiAccountAgent;
import com.xiaomi.plugins.market.MiMarketAgent;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class CoreTest extends SdkTestCase {
    private final ISdkApi api = new SdkApiImpl();

    /**
     * Runs after every test, so the signature check is off again whatever the test switched on.
     */
    @After
    public void signatureCheckOff() {
        api.setCheckSignature(false);
    }

    @Test
    public void initLoadsAndStartsTheMarketPluginThroughTheApi() throws Exception {
        startGame();
        assertSame(MiMarketAgent.getInstance(), MarketManager.getInstance().getMarketAgent());
        idleUntil(() -> MiAccountAgent.getInstance().isLogined());
        assertEquals(2, MiMarketAgent.getInstance().getInitStatus());
    }

    @Test
    public void aWrongSignatureShowsAToastAndStartsNoAgent() throws Exception {
        // Switched on before startGame, the check fails against the test app's signature: the
        // toast reports the failed check and no agent starts.
        api.setCheckSignature(true);
        startGame();
        idle();
        assertEquals("应用签名校验失败", ShadowToast.getTextOfLatestToast());
        assertEquals(0, MiMarketAgent.getInstance().getInitStatus());
        assertFalse(MiAccountAgent.getInstance().isLogined());
    }

    @Test
    public void platformCallsReachTheSystem() throws Exception {
        startGame();
        api.showToast("hello");
        assertEquals("hello", ShadowToast.getTextOfLatestToast());

        assertTrue(api.copyToClipboard("code-123"));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("code-123", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        assertTrue(api.hasVibrator());
        api.vibrate(300, 128);
        // The shadow Vibrator reports vibrating after vibrate and not after cancelVibrate.
        assertTrue(shadowOf((android.os.Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        api.cancelVibrate();
        assertFalse(shadowOf((android.os.Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());

        assertFalse(api.checkAppInstalled("com.other.app"));
        PackageInfo info = new PackageInfo();
        info.packageName = "com.other.app";
        // checkAppInstalled turns true only once the package is installed in the shadow
        // PackageManager.
        shadowOf(activity.getPackageManager()).installPackage(info);
        assertTrue(api.checkAppInstalled("com.other.app"));
    }

    @Test
    public void browserPagesOpenTheirUrlsInANewTask() {
        startGame();
        Application app = (Application) activity.getApplicationContext();
        assertTrue(api.openSysWebBrowser("https://game.test/news"));
        // Intents are started from the application context, not the activity, which is why Android
        // needs FLAG_ACTIVITY_NEW_TASK on them.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://game.test/news", intent.getDataString());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // The agreement and privacy pages open through the same browser path, each at its
        // configured address.
        api.openUserAgreement();
        assertEquals("https://agreement.test/", shadowOf(app).getNextStartedActivity().getDataString());
        api.openPrivacyPolicy();
        assertEquals("https://privacy.test/", shadowOf(app).getNextStartedActivity().getDataString());

        // An empty URL gives false without starting anything.
        assertFalse(api.openSysWebBrowser(""));
        // With checkActivities on, Robolectric resolves the intent and throws
        // ActivityNotFoundException when no activity handles it; openSysWebBrowser reports that as
        // false.
        shadowOf(app).checkActivities(true);
        assertFalse(api.openSysWebBrowser("https://game.test/news"));
    }

    @Test
    public void theAgreementIsStoredAndToldToEveryListener() throws Exception {
        startGame();
        List<Object> results = new ArrayList<>();
        // A listener gets the context and the agreed flag; the expected list shows it is called
        // once, with the activity and true.
        PluginUtil.addUserAgreementListener((context, agreed) -> Collections.addAll(results, context, agreed));
        assertFalse(api.isAgreeUserAgreement());

        api.setUserAgreement(true);
        assertEquals(List.of(activity, true), results);
        // newApp drops singletons, settings and listeners as a restart would, so the agreement
        // read after it comes from storage that newApp does not clear.
        newApp();
        startGame();
        assertTrue(api.isAgreeUserAgreement());
        assertTrue(PluginUtil.isAgreeUserAgreement());
    }

    @Test
    public void withoutAnExitInterfaceTheCoreAsksAndAConfirmedExitFinishes() {
        startGame();
        List<Boolean> answers = new ArrayList<>();
        api.openExitGame(activity, answers::add);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(List.of(false), answers);

        api.isExitGame();
        assertFalse(activity.isFinishing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aLoggedInPlayerExitsThroughTheChannelsExitInterface() throws Exception {
        startGame();
        idleUntil(() -> MiAccountAgent.getInstance().isLogined());
        List<Boolean> answers = new ArrayList<>();
        api.openExitGame(activity, answers::add);
        idleUntil(() -> !answers.isEmpty());
        assertEquals(List.of(true), answers);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void antiAddictionAsksChecksStoresAndAnswersFromStorage() {
        startGame();
        List<Object> results = new ArrayList<>();
        GetAntiAddictionInfoCallback callback = new GetAntiAddictionInfoCallback() {
            public void onSuccess(String realName, int age) {
                Collections.addAll(results, realName, age);
            }

            public void onFailure(int error) {
                results.add(error);
            }
        };
        api.doGetAntiAddictionInfo(activity, callback);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        LinearLayout form = (LinearLayout) shadowOf(dialog).getView();
        EditText name = (EditText) form.getChildAt(0);
        EditText idCard = (EditText) form.getChildAt(1);

        idCard.setText("11010120000101123X");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("请输入真实姓名", ShadowToast.getTextOfLatestToast());
        name.setText("张三");
        idCard.setText("11010120001301123X");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("请输入正确的身份证号码", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertTrue(results.isEmpty());

        Calendar today = Calendar.getInstance();
        int birthYear = today.get(Calendar.YEAR) - 18;
        // Born on 1 January of the year eighteen years before the current one, the player is 18 on
        // any day of the current year; a lowercase x check character is accepted.
        idCard.setText(String.format("110101%d0101123x", birthYear));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(List.of("张三", 18), results);

        // The second request is answered from the stored name and age with no new dialog, so the
        // latest dialog is still the first one.
        api.doGetAntiAddictionInfo(activity, callback);
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(List.of("张三", 18, "张三", 18), results);
    }

    @Test
    public void cancellingTheAntiAddictionDialogFails() {
        startGame();
        List<Integer> errors = new ArrayList<>();
        api.doGetAntiAddictionInfo(activity, new GetAntiAddictionInfoCallback() {
            public void onSuccess(String realName, int age) {
            }

            public void onFailure(int error) {
                errors.add(error);
            }
        });
        // The negative button reports ANTI_ADDICTION_CANCELLED through onFailure.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(List.of(SdkManager.ANTI_ADDICTION_CANCELLED), errors);
    }

    @Test
    public void processPathsJoinWithOneUnderscore() {
        startGame();
        // The only process listed runs under this pid with the name svc_, so SystemUtil reads that
        // name.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo("svc_", Process.myPid(), null);
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(List.of(process));
        // The prefix and the MD5 of the process name are joined by exactly one underscore, whether
        // or not the prefix already ends in one; the process name's own trailing underscore stays
        // inside the hash.
        assertEquals("cache_" + Md5Util.encode("svc_"), SystemUtil.buildNewPathByProcessName("cache"));
        assertEquals("cache_" + Md5Util.encode("svc_"), SystemUtil.buildNewPathByProcessName("cache_"));
    }
}
