package com.example.game;

import android.app.Application;

import com.ly.core.SdkManager;

/**
 * The game's Application: it reaches the SDK's app-create hook, which starts the channel SDK.
 */
public class GameApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        SdkManager.getInstance().applicationOnCreate(this);
    }
}
