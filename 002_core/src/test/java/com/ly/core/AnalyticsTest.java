/*
 * Tests the analytics manager through SdkTestCase's startGame and newApp helpers, with two
 * TestAnalyticsAgent classes as the listed agents and a StubServer serving the remote config. A
 * newApp between two startGame calls acts as an app restart, so the tests check which decisions,
 * thresholds and counters are kept in storage across it.
 */
package com.ly.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ly.core.analytics.AnalyticsManager;

import org.junit.Test;

import java.util.HashMap;
import java.util.List;

import stub.server.StubServer;

public class AnalyticsTest extends SdkTestCase {

    private static TestAnalyticsAgent trackingIO() {
        return TestAnalyticsAgent.TrackingIOAnalytics.getInstance();
    }

    @Test
    public void listedAgentsAreCreatedAndInitialisedButTrackingIOWaitsForItsThresholds() throws Exception {
        AnalyticsManager analytics = startGame();
        assertTrue(analytics.isTracking());
        // The plain agent reaches status 2 at startGame. The TrackingIO agent stays at 0 until
        // enableTrackingIO is called and it is initialised by hand.
        assertEquals(2, TestAnalyticsAgent.getInstance().getInitStatus());
        assertEquals(0, trackingIO().getInitStatus());
        assertFalse(analytics.isEnableTrackingIO());

        analytics.enableTrackingIO();
        analytics.initAgent(trackingIO(), activity);
        assertEquals(2, trackingIO().getInitStatus());
        // After the restart, startGame alone brings TrackingIO to 2, so enabling it was stored.
        newApp();
        startGame();
        assertEquals(2, trackingIO().getInitStatus());
    }

    @Test
    public void anUntrackedInstallDropsItsAgentsAndKeepsThatDecision() throws Exception {
        // TrackingPercent 0 makes this install untracked: events reach no agent, and raising the
        // setting to 100 after a restart does not undo that choice.
        setting("TrackingPercent", "0");
        AnalyticsManager analytics = startGame();
        analytics.event(activity, "level_up");
        assertFalse(analytics.isTracking());
        assertTrue(TestAnalyticsAgent.getInstance().calls.isEmpty());

        newApp();
        setting("TrackingPercent", "100");
        assertFalse(startGame().isTracking());
    }

    @Test
    public void callsReachOnlyInitialisedAgents() {
        AnalyticsManager a = startGame();
        HashMap<String, String> attrs = new HashMap<>();
        // Each call appears once on the initialised agent, in call order; the TrackingIO agent,
        // never initialised, receives none.
        a.setDebugMode(true);
        a.setOpenGLContext(null);
        a.profileSignIn(activity, "u1");
        a.profileSignIn(activity, "qq", "u1");
        a.profileSignOff(activity);
        a.setPlayerLevel(activity, 3);
        a.pay(activity, 6, 1.0, "gem");
        a.pay(activity, 6, "gem", 1, 6.0, "store");
        a.buy(activity, "sword", 1, 10.0);
        a.use(activity, "sword", 1, 10.0);
        a.bonus(activity, 5.0, 1);
        a.bonus(activity, "gem", 1, 5.0, 1);
        a.startLevel(activity, "1");
        a.finishLevel(activity, "1", "win");
        a.failLevel(activity, "2", "lose");
        a.event(activity, "e");
        a.event(activity, "e", "label");
        a.event(activity, "e", attrs);
        a.event(activity, "e", attrs, 1);
        assertEquals(List.of("debug", "gl", "signIn", "signIn2", "signOff", "level", "pay", "pay2", "buy", "use",
                "bonus", "bonus2", "start", "finish", "fail", "event", "event2", "event3", "event4"),
                TestAnalyticsAgent.getInstance().calls);
        assertTrue(trackingIO().calls.isEmpty());
    }

    @Test
    public void theRemoteConfigIsStoredAndNotAskedForAgain() throws Exception {
        StubServer server = StubServer.start(0);
        try {
            // Points the config request at the local server; idleUntil waits for the asynchronous
            // reply to set the video ecpm threshold to 50.
            setting("Analytics_ConfigUrl", "http://127.0.0.1:" + server.getPort() + "/appProjectInfo/getConfig");
            AnalyticsManager analytics = startGame();
            idleUntil(() -> analytics.getTrackingIOVideoEcpmReport() == 50);
            assertEquals(3, analytics.getTrackingIOVideoInvalidNum());
            assertEquals(2, analytics.getTrackingIOInterstitialInvalidNum());
        } finally {
            server.stop();
        }
        // The server is stopped before the restart, so these values come from storage rather than
        // from a new request.
        newApp();
        AnalyticsManager restarted = startGame();
        assertEquals(50, restarted.getTrackingIOVideoEcpmReport());
        assertEquals(3, restarted.getTrackingIOVideoInvalidNum());
    }

    @Test
    public void anUnknownProjectGetsNoConfig() throws Exception {
        StubServer server = StubServer.start(0);
        try {
            setting("Analytics_ConfigUrl", "http://127.0.0.1:" + server.getPort() + "/appProjectInfo/getConfig");
            // For ProjectId 999 the server gives no config; the sleep and idle give any reply time
            // to arrive, and the threshold stays at -1.
            setting("ProjectId", "999");
            AnalyticsManager analytics = startGame();
            Thread.sleep(300);
            idle();
            assertEquals(-1, analytics.getTrackingIOVideoEcpmReport());
        } finally {
            server.stop();
        }
    }

    @Test
    public void countersSurviveARestart() throws Exception {
        AnalyticsManager analytics = startGame();
        // Each add returns the new count, so the second call gives 2. The counts, the second video
        // counter and the ecpm flag are all kept across the restart.
        analytics.addTrackingIOVideoShowNum();
        assertEquals(2, analytics.addTrackingIOVideoShowNum());
        analytics.addTrackingIOInterstitialShowNum();
        analytics.addTrackingIOVideoShowNum2();
        analytics.enableTrackingIOEcpmReport();

        newApp();
        AnalyticsManager restarted = startGame();
        assertEquals(2, restarted.getTrackingIOVideoShowNum());
        assertEquals(1, restarted.getTrackingIOInterstitialShowNum());
        // Returning 2 after the restart shows the earlier count of 1 was kept.
        assertEquals(2, restarted.addTrackingIOVideoShowNum2());
        assertTrue(restarted.isTrackingIOEcpmReport());
    }
}
