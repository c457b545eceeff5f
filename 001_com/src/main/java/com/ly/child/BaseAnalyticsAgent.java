/*
 * Gives every analytics call an empty body, so a caller may call any method on any agent, and a
 * subclass overrides only the calls its service supports. init succeeds at once because nothing is
 * set up here.
 */
package com.ly.child;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;

import javax.microedition.khronos.opengles.GL10;

/**
 * An analytics plugin. Every call does nothing here: an app's own analytics plugin overrides the
 * calls that its service takes.
 */
public abstract class BaseAnalyticsAgent extends BaseAgent {

    @Override
    public void init(Activity activity) {
        // Sets the init status to 2 at once, so an analytics agent counts as ready without any
        // further work unless a subclass overrides init.
        onInitSuccess();
    }

    public void setDebugMode(boolean isDebugMode) {
    }

    public void setOpenGLContext(GL10 gl) {
    }

    public void profileSignIn(Context context, String userId) {
    }

    public void profileSignIn(Context context, String provider, String userId) {
    }

    public void profileSignOff(Context context) {
    }

    public void setPlayerLevel(Context context, int level) {
    }

    /**
     * The two pay overloads, like the two bonus, two profileSignIn and four event overloads, are
     * separate methods. Overriding one does not override another, so a subclass must override each
     * one it wants to record.
     */
    public void pay(Context context, int cash, double source, String item) {
    }

    public void pay(Context context, int cash, String item, int num, double price, String source) {
    }

    public void buy(Context context, String item, int num, double price) {
    }

    public void use(Context context, String item, int num, double price) {
    }

    public void bonus(Context context, double offer, int type) {
    }

    public void bonus(Context context, String item, int num, double price, int type) {
    }

    public void startLevel(Context context, String levelId) {
    }

    public void finishLevel(Context context, String levelId, String detail) {
    }

    public void failLevel(Context context, String levelId, String detail) {
    }

    public void event(Context context, String eventId) {
    }

    public void event(Context context, String eventId, String label) {
    }

    public void event(Context context, String eventId, HashMap<String, String> attributes) {
    }

    public void event(Context context, String eventId, HashMap<String, String> attributes, int value) {
    }
}
