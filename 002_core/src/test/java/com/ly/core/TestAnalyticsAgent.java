/*
 * Stands in as an app's analytics plugin and records each call it receives as a short label in
 * calls, one label per call. The class is reached as a lazily made singleton, and its nested
 * TrackingIOAnalytics has its own singleton. reset drops both, and SdkTestCase.newApp calls it so
 * each test sees new agents with empty call lists.
 */
package com.ly.core;

import android.content.Context;

import com.ly.child.BaseAnalyticsAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/**
 * An app's own analytics plugin, as the test settings list it: it records the calls it receives.
 */
public class TestAnalyticsAgent extends BaseAnalyticsAgent {
    private static TestAnalyticsAgent sInstance;
    /**
     * Package-private so tests in com.ly.core can read the labels; overloads are told apart by a
     * numeric suffix, as in signIn and signIn2.
     */
    final List<String> calls = new ArrayList<>();

    public static TestAnalyticsAgent getInstance() {
        if (sInstance == null) {
            sInstance = new TestAnalyticsAgent();
        }
        return sInstance;
    }

    static void reset() {
        sInstance = null;
        // Cleared too, because the nested class keeps a separate instance that clearing sInstance
        // alone would leave in place.
        TrackingIOAnalytics.sTrackingInstance = null;
    }

    /** Named as the agent that AnalyticsManager holds back until TrackingIO is enabled. */
    public static class TrackingIOAnalytics extends TestAnalyticsAgent {
        /**
         * A separate field is needed because static methods are hidden, not overridden:
         * TrackingIOAnalytics.getInstance must return its own type, not the parent's instance.
         */
        static TrackingIOAnalytics sTrackingInstance;

        public static TrackingIOAnalytics getInstance() {
            if (sTrackingInstance == null) {
                sTrackingInstance = new TrackingIOAnalytics();
            }
            return sTrackingInstance;
        }
    }

    /**
     * Each override ignores its arguments and only appends its label.
     */
    @Override public void setDebugMode(boolean on) { calls.add("debug"); }
    @Override public void setOpenGLContext(GL10 gl) { calls.add("gl"); }
    @Override public void profileSignIn(Context c, String u) { calls.add("signIn"); }
    @Override public void profileSignIn(Context c, String p, String u) { calls.add("signIn2"); }
    @Override public void profileSignOff(Context c) { calls.add("signOff"); }
    @Override public void setPlayerLevel(Context c, int l) { calls.add("level"); }
    @Override public void pay(Context c, int cash, double s, String i) { calls.add("pay"); }
    @Override public void pay(Context c, int cash, String i, int n, double p, String s) { calls.add("pay2"); }
    @Override public void buy(Context c, String i, int n, double p) { calls.add("buy"); }
    @Override public void use(Context c, String i, int n, double p) { calls.add("use"); }
    @Override public void bonus(Context c, double o, int t) { calls.add("bonus"); }
    @Override public void bonus(Context c, String i, int n, double p, int t) { calls.add("bonus2"); }
    @Override public void startLevel(Context c, String l) { calls.add("start"); }
    @Override public void finishLevel(Context c, String l, String d) { calls.add("finish"); }
    @Override public void failLevel(Context c, String l, String d) { calls.add("fail"); }
    @Override public void event(Context c, String e) { calls.add("event"); }
    @Override public void event(Context c, String e, String l) { calls.add("event2"); }
    @Override public void event(Context c, String e, HashMap<String, String> a) { calls.add("event3"); }
    @Override public void event(Context c, String e, HashMap<String, String> a, int v) { calls.add("event4"); }
}
