/*
 * Runs the Mi channel plugin through ISdkApi and its market agents. The tests cover init held back
 * until the user agreement is given, no start without an app id, login result codes turned into
 * messages, paying with an order number taken from a local HTTP server, and jumps to the store
 * apps. Each test begins as a new app from SdkTestCase and overrides settings with setting before
 * startGame. It picks each outcome with the scripted next codes of MiCommplatform, and waits for
 * asynchronous results with idle or idleUntil, which run the main looper.
 */
package com.ly.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;

import com.garvirex.bridge.ISdkApi;
import com.ly.child.BaseAccountAgent;
import com.ly.child.BasePayAgent;
import com.ly.child.pay.PayRequest;
import com.ly.child.pay.PayResponse;
import com.ly.core.bridge.SdkApiImpl;
import com.ly.core.market.MarketManager;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.plugins.market.MiAccountAgent;
import com.xiaomi.plugins.market.MiMarketAgent;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stub.server.StubServer;

public class ChannelTest extends SdkTestCase {
    /**
     * A new instance is made for each test, as JUnit creates one test object per test method; the
     * SDK singletons behind it were already cleared by newApp.
     */
    private final ISdkApi api = new SdkApiImpl();
    /**
     * Set only by startGameWithServer, so most tests leave it null and stopServer skips it.
     */
    private StubServer server;
    private PayResponse response;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void initWaitsForTheRequiredAgreementThenLogsIn() throws Exception {
        setting("Sdk_MustAgreeUserAgreement", "true");
        startGame();
        idle();
        api.setUserAgreement(false);
        idle();
        // With the agreement refused, init status stays 0 and no login happens, even after the
        // looper has run.
        assertEquals(0, MiMarketAgent.getInstance().getInitStatus());
        assertFalse(MiAccountAgent.getInstance().isLogined());

        api.setUserAgreement(true);
        // Login completes asynchronously after the agreement, so the looper is polled for up to
        // ten seconds until it does.
        idleUntil(() -> MiAccountAgent.getInstance().isLogined());
        assertEquals(2, MiMarketAgent.getInstance().getInitStatus());
        assertNotNull(MiAccountAgent.getInstance().session);
    }

    @Test
    public void withoutAnAppIdTheSdkNeverStarts() throws Exception {
        // With an empty app id, init status stays 0 and no login is attempted.
        setting("Mi_appId", "");
        startGame();
        idle();
        assertEquals(0, MiMarketAgent.getInstance().getInitStatus());
        assertFalse(MiAccountAgent.getInstance().isLogined());
    }

    @Test
    public void loginCodesGiveTheirOwnMessages() {
        List<String> results = new ArrayList<>();
        MiAccountAgent account = MiAccountAgent.getInstance();
        account.setLoginListener(new BaseAccountAgent.LoginListener() {
            public void onLoginSuccess(String userId) {
                results.add("ok");
            }

            public void onLoginFail(String msg) {
                results.add(msg);
            }
        });
        // Each code is queued just before one login, and the expected list pairs them in order:
        // -12 gives cancelled, -18006 gives already in progress, -102 gives failed, and 0 gives
        // success through onLoginSuccess.
        for (int code : new int[]{-12, -18006, -102, 0}) {
            MiCommplatform.setNextLoginCode(code);
            account.login(activity);
            idle();
        }
        assertEquals(List.of("取消登录", "登录操作正在进行中", "登录失败", "ok"), results);
        assertTrue(account.isLogined());
    }

    /**
     * Pays through the current market agent's pay agent and blocks until the pay listener delivers
     * a response, which it returns.
     */
    private PayResponse pay(String productId, String price) throws InterruptedException {
        PayRequest request = new PayRequest();
        request.setProductId(productId);
        request.setProductName("Gems");
        request.setPrice(price);
        BasePayAgent payAgent = MarketManager.getInstance().getMarketAgent().getMarketPay();
        // Cleared first because the field outlives each call: left set, a second pay would see the
        // earlier response and return at once.
        response = null;
        payAgent.setPayListener((payRequest, payResponse) -> response = payResponse);
        payAgent.pay(activity, request);
        idleUntil(() -> response != null);
        return response;
    }

    private void startGameWithServer() throws Exception {
        // Port 0 is passed and the real port is read back with getPort, so the pay URL targets
        // whatever port the server is bound to.
        server = StubServer.start(0);
        setting("Mi_payUrl", "http://127.0.0.1:" + server.getPort() + "/api/pay/mi");
        // Auto-login is off, so the player is logged out when a pay starts and the pay itself must
        // log in.
        setting("Platform_AutoLogin", "false");
        startGame();
        idle();
    }

    @Test
    public void payLogsInTakesTheServersOrderAndPaysThroughTheSdk() throws Exception {
        startGameWithServer();
        assertFalse(MiAccountAgent.getInstance().isLogined());
        MiCommplatform.setNextPayCode(0);
        PayResponse paid = pay("gem_60", "6.9");
        assertTrue(MiAccountAgent.getInstance().isLogined());
        assertEquals(PayResponse.RESULT_SUCCESS, paid.getResult());
        MiBuyInfo buyInfo = MiCommplatform.getLastBuyInfo();
        // The server's order number is passed to the SDK as cpUserInfo, and cpOrderId must be
        // non-empty.
        assertEquals(paid.getOrderNum(), buyInfo.getCpUserInfo());
        assertFalse(buyInfo.getCpOrderId().isEmpty());
        // The price string 6.9 arrives as the integer amount 6.
        assertEquals(6, buyInfo.getAmount());

        // No pay code is queued here, and the result is PAY_FAILED. So the earlier code 0 served
        // only one pay, and each pay gets its own order number from the server.
        PayResponse unpaid = pay("gem_60", "6");
        assertEquals(PayResponse.RESULT_FAIL, unpaid.getResult());
        assertEquals(PayResponse.ERROR_SDK_PAY_FAIL, unpaid.getError());
        assertEquals(MiCommplatform.PAY_FAILED, unpaid.getSdkCode());
        assertFalse(paid.getOrderNum().equals(unpaid.getOrderNum()));

        // Code -18004 ends the pay as cancelled rather than failed.
        MiCommplatform.setNextPayCode(-18004);
        assertEquals(PayResponse.RESULT_CANCEL, pay("gem_60", "6").getResult());
    }

    @Test
    public void aRefusedOrderAFailedLoginAndADownServerEndThePay() throws Exception {
        startGameWithServer();
        // A cancelled login (-12) ends the pay with ERROR_SDK_PAY_FAIL and a message asking the
        // player to log in again.
        MiCommplatform.setNextLoginCode(-12);
        PayResponse noLogin = pay("gem_60", "6");
        assertEquals(PayResponse.ERROR_SDK_PAY_FAIL, noLogin.getError());
        assertEquals("支付失败，请重新登录！", noLogin.getErrorMsg());

        // A null product id and a non-numeric price both end the pay with
        // ERROR_ORDER_NUM_PARAM_ERROR.
        assertEquals(PayResponse.ERROR_ORDER_NUM_PARAM_ERROR, pay(null, "6").getError());
        assertEquals(PayResponse.ERROR_ORDER_NUM_PARAM_ERROR, pay("gem_60", "six").getError());
        // Nulled after stopping so stopServer does not stop it a second time; the pay that follows
        // cannot reach the server and fails with ERROR_ORDER_NUM_NET_ERROR.
        server.stop();
        server = null;
        PayResponse down = pay("gem_60", "6");
        assertEquals(PayResponse.RESULT_FAIL, down.getResult());
        assertEquals(PayResponse.ERROR_ORDER_NUM_NET_ERROR, down.getError());
    }

    @Test
    public void storeJumpsNeedTheStoreApp() {
        startGame();
        MiMarketAgent market = MiMarketAgent.getInstance();
        assertFalse(market.jumpToAppStore(activity, "com.game", false));
        assertEquals("您的手机没有安装小米应用商店", ShadowToast.getTextOfLatestToast());
        assertFalse(market.jumpToGameCenter(activity, "com.game", true));
        assertEquals("您的手机没有安装小米游戏中心", ShadowToast.getTextOfLatestToast());

        for (String store : new String[]{"com.xiaomi.market", "com.xiaomi.gamecenter"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = store;
            shadowOf(activity.getPackageManager()).installPackage(info);
        }
        assertTrue(market.jumpToAppStore(activity, "com.game", false));
        // getNextStartedActivity removes the intent it returns, so the later call reads the game
        // center intent.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.game", intent.getDataString());
        assertEquals("com.xiaomi.market", intent.getPackage());
        assertTrue(market.jumpToGameCenter(activity, "com.game", true));
        assertEquals("migamecenter://details?pkgname=com.game&autoinstall=1",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
