/*
 * Robolectric tests that drive the three ad agents against the StubAds SDK and record each
 * callback as a string in events, so each test compares the exact order of callbacks. Before each
 * test the agents' static instances are cleared by reflection and PM is given a fresh activity, so
 * no agent state crosses tests. Asynchronous SDK replies arrive only when idle runs the main
 * looper, which lets a test assert what happened before the looper ran and what happened after.
 */
package com.xiaomi.plugins.aa.aa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvirex.bridge.PM;
import com.ly.child.BaseAdAgent;
import com.ly.child.PluginUtil;
import com.ly.child.ads.AdError;
import com.ly.child.ads.AdItem;
import com.ly.child.ads.AdLoader;
import com.ly.child.ads.AdParam;
import com.ly.child.ads.AdSourceParam;
import com.ly.child.ads.BaseNativeAd;
import com.ly.child.ads.BaseSplashAdItem;
import com.ly.child.ads.SplashBridge;
import com.ly.child.ads.SplashCallback;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StubAds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private Activity activity;
    private final List<String> events = new ArrayList<>();

    @Before
    public void newApp() throws Exception {
        // Each agent keeps a static mInstance; clearing it drops the agent, its SDK init state and
        // its listeners from the previous test.
        for (Class<?> c : new Class<?>[]{MiAdsAgent.class, MiVAdsAgent.class, MiNativeAdsAgent.class}) {
            Field field = c.getDeclaredField("mInstance");
            field.setAccessible(true);
            field.set(null, null);
        }
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The code under test reads its context through PM, as JsonModel.genRequestJsonObject
        // does, so PM is pointed at this test's activity.
        PM.getInstence().setContext(activity);
    }

    private static void idle() {
        // Runs every task queued on the main looper; callbacks posted by the stub SDK reach events
        // only here.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Records each callback as a short string. Failures carry the AdError code, and load failures
     * also carry the SDK's own code, e.g. "loadFail 3001 40001".
     */
    private <T extends AdItem> T listen(T item) {
        item.setAdItemListener(new AdItem.AdItemListener() {
            public void onLoadSuccess() { events.add("load"); }
            public void onLoadFail(AdError e) { events.add("loadFail " + e.getCode() + " " + e.getSdkCode()); }
            public void onShowSuccess() { events.add("show"); }
            public void onShowFailed(AdError e) { events.add("showFail " + e.getCode()); }
            public void onClicked() { events.add("click"); }
            public void onClosed() { events.add("close"); }
            public void onReward() { events.add("reward"); }
        });
        return item;
    }

    private void loadSource(BaseAdAgent agent, String appId) {
        agent.setAdSourceListener(new BaseAdAgent.AdSourceListener() {
            // Success is recorded as the agent's name plus " ok" and failure as its name plus "
            // fail " and the code, e.g. "MiAdV ok".
            public void onAdSourceLoadSuccess() { events.add(agent.getAdAgentName() + " ok"); }
            public void onAdSourceLoadFail(AdError e) { events.add(agent.getAdAgentName() + " fail " + e.getCode()); }
        });
        agent.loadAdSource(activity, new AdSourceParam(appId));
    }

    @Test
    public void theAgentsShareOneSdkInitPerAppId() {
        MiAdsAgent.getInstance().init(activity);
        loadSource(MiVAdsAgent.getInstance(), "app-1");
        loadSource(MiNativeAdsAgent.getInstance(), "app-1");
        // The load with an empty app id fails at once with 1001, before idle, while the two
        // "app-1" loads report only after the looper runs.
        loadSource(MiAdsAgent.getInstance(), "");
        assertEquals(List.of("MiAd fail 1001"), events);
        idle();
        assertEquals(List.of("MiAd fail 1001", "MiAdV ok", "MiNative ok"), events);

        events.clear();
        // After an init that fails with -5, only one fail 1001 appears across the two loads, and
        // the second load of "app-2" then succeeds, so a failed init does not block a retry for
        // the same app id.
        StubAds.setNextInitError(-5);
        loadSource(MiAdsAgent.getInstance(), "app-2");
        idle();
        loadSource(MiAdsAgent.getInstance(), "app-2");
        assertEquals(List.of("MiAd fail 1001"), events);
        idle();
        assertEquals(List.of("MiAd fail 1001", "MiAd ok"), events);
    }

    @Test
    public void splashDrawsOnItsScreenKeepsItOpenWhileShownAndCloses() {
        MiAdsAgent.getInstance().init(activity);
        AdItem splash = listen(MiAdsAgent.getInstance().createSplashAd(new AdParam("splash-1")));
        // load and show run back to back before any idle, yet the events still come out as load,
        // show, close.
        splash.load(activity);
        splash.show(activity);
        idle();
        // The splash draws on a Dialog; the first child of its content root holds the stub's "AD "
        // text followed by the ad id.
        Dialog screen = ShadowDialog.getLatestDialog();
        ViewGroup rootView = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("AD splash-1", ((TextView) rootView.getChildAt(0)).getText().toString());
        // Running past twice SplashBridge.TIMEOUT_MS leaves a shown splash open, unlike the bare
        // screen in the next test; it closes only when cancelled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashBridge.TIMEOUT_MS * 2));
        assertTrue(screen.isShowing());
        screen.cancel();
        idle();
        assertFalse(screen.isShowing());
        assertEquals(List.of("load", "show", "close"), events);

        events.clear();
        // Showing from the application context instead of an activity fails at once with 3003.
        listen(MiAdsAgent.getInstance().createSplashAd(new AdParam("splash-2"))).show(activity.getApplicationContext());
        assertEquals(List.of("showFail 3003"), events);
    }

    @Test
    public void aSplashScreenClosesItselfAfterTheTimeout() {
        List<String> calls = new ArrayList<>();
        // Calls createSplashActivity directly, without load or show, to test the screen on its
        // own.
        BaseSplashAdItem item = (BaseSplashAdItem) MiAdsAgent.getInstance().createSplashAd(new AdParam("splash-3"));
        item.createSplashActivity(activity, new SplashCallback() {
            public void onShow(SplashBridge bridge) { calls.add("show"); }
            public void onFail() { calls.add("fail"); }
            public void onClose() { calls.add("close"); }
        });
        // With no ad shown on it, the screen closes itself once TIMEOUT_MS has passed, reporting
        // show and then close.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashBridge.TIMEOUT_MS));
        assertEquals(List.of("show", "close"), calls);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void bannerShowsAtTheBottomOfTheScreenAndLeavesOnDestroy() {
        AdItem banner = listen(MiAdsAgent.getInstance().createBannerAd(new AdParam("banner-1")));
        banner.load(activity);
        idle();
        banner.show(activity);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The banner is the last child added to the activity's content view, anchored bottom
        // centre.
        FrameLayout bannerView = (FrameLayout) content.getChildAt(content.getChildCount() - 1);
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) bannerView.getLayoutParams()).gravity);
        // A tap on the ad view reports click; destroy takes the banner out of the content view but
        // adds no close event.
        bannerView.getChildAt(0).performClick();
        banner.destroy();
        assertEquals(null, bannerView.getParent());
        assertEquals(List.of("load", "show", "click"), events);

        // The same item is loaded again after destroy. In landscape the banner is 360dp wide, and
        // dp2px rounds to the nearest pixel, e.g. at density 2, 360 * 2 + 0.5 = 720.5 gives 720.
        RuntimeEnvironment.setQualifiers("+land");
        banner.load(activity);
        idle();
        banner.show(activity);
        bannerView = (FrameLayout) content.getChildAt(content.getChildCount() - 1);
        assertEquals(PluginUtil.dp2px(360), bannerView.getLayoutParams().width);
        assertEquals((int) (360 * activity.getResources().getDisplayMetrics().density + 0.5f), PluginUtil.dp2px(360));

        events.clear();
        // A stub load error keeps the SDK's code 40001 next to the agent's own 3001.
        StubAds.setNextLoadError(new MMAdError(40001, "no fill"));
        listen(MiAdsAgent.getInstance().createBannerAd(new AdParam("banner-2"))).load(activity);
        idle();
        assertEquals(List.of("loadFail 3001 40001"), events);
    }

    /** Loads and shows the item, taps the ad, then closes it as the player would. */
    private void loadShowClickClose(AdItem item) {
        item.load(activity);
        idle();
        item.show(activity);
        // The ad is the latest Dialog; the first child of its content is the view that is tapped,
        // and dismiss acts as the player closing the ad.
        Dialog ad = ShadowDialog.getLatestDialog();
        ((ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0).performClick();
        ad.dismiss();
        idle();
    }

    @Test
    public void interstitialLoadsShowsAndCloses() {
        AdItem item = listen(MiAdsAgent.getInstance().createInterstitialAd(new AdParam("insert-1")));
        // show before load fails with 3003 and does not stop a later load and show of the same
        // item.
        item.show(activity);
        loadShowClickClose(item);
        assertEquals(List.of("showFail 3003", "load", "show", "click", "close"), events);

        events.clear();
        // Only the next load result is made empty, and the second load goes through an Application
        // context. Both fail with SDK code 0, one with 1001 and one with 3001.
        StubAds.setNextLoadEmpty();
        listen(MiAdsAgent.getInstance().createInterstitialAd(new AdParam("insert-2"))).load(activity);
        listen(MiAdsAgent.getInstance().createInterstitialAd(new AdParam("insert-3"))).load(activity.getApplication());
        idle();
        assertEquals(List.of("loadFail 1001 0", "loadFail 3001 0"), events);
    }

    @Test
    public void interstitialVideoRewardsAWatchedVideo() {
        // Unlike the plain interstitial, the video interstitial also reports reward, between click
        // and close.
        loadShowClickClose(listen(MiVAdsAgent.getInstance().createInterstitialAd(new AdParam("video-insert-1"))));
        assertEquals(List.of("load", "show", "click", "reward", "close"), events);
    }

    @Test
    public void rewardVideoRewardsAndCannotShowAgain() {
        AdItem item = listen(MiAdsAgent.getInstance().createVideoAd(new AdParam("reward-1")));
        loadShowClickClose(item);
        // A reward video that has closed fails a second show with 3003 when it has not been loaded
        // again.
        item.show(activity);
        assertEquals(List.of("load", "show", "click", "reward", "close", "showFail 3003"), events);
    }

    @Test
    public void nativeAdRendersIntoTheCallersContainersAndDestroyTakesItOff() {
        List<BaseNativeAd> ads = new ArrayList<>();
        AdLoader loader = MiNativeAdsAgent.getInstance().createNativeAdLoader(new AdParam("native-1"));
        loader.setAdLoaderListener(new AdLoader.AdLoaderListener() {
            public void onLoadSuccess(List<BaseNativeAd> list) { ads.addAll(list); }
            public void onLoadFail(AdError e) { events.add("loadFail " + e.getCode()); }
        });
        // Two loads share one empty stub result: one fails with 3001, and the other delivers its
        // ads to the list.
        StubAds.setNextLoadEmpty();
        loader.load(activity, 240, 240, 1);
        loader.load(activity, 240, 240, 1);
        idle();
        assertEquals(List.of("loadFail 3001"), events);
        BaseNativeAd ad = ads.get(0);
        assertEquals("AD native-1", ad.getTitle());

        FrameLayout root = new FrameLayout(activity);
        FrameLayout[] boxes = new FrameLayout[4];
        for (int i = 0; i < boxes.length; i++) {
            boxes[i] = new FrameLayout(activity);
            root.addView(boxes[i], new FrameLayout.LayoutParams(100, 100));
        }
        // render returns the first box, which is also the only box in the list passed last; each
        // of the other three boxes gets an ImageView.
        ad.setAdViews(boxes[0], boxes[1], boxes[2], boxes[3], List.of(boxes[0]));
        assertEquals(boxes[0], ad.render(activity));
        for (int i = 1; i < boxes.length; i++) {
            assertTrue(boxes[i].getChildAt(0) instanceof ImageView);
        }
        // destroy empties the three image boxes again.
        ad.destroy();
        for (int i = 1; i < boxes.length; i++) {
            assertEquals(0, boxes[i].getChildCount());
        }
    }
}
