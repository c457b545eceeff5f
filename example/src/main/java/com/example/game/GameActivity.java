package com.example.game;

import android.app.Activity;
import android.os.Bundle;

import com.garvirex.bridge.ISdkApi;
import com.ly.core.bridge.SdkApiImpl;

/**
 * The game's Activity: it reaches the SDK only through ISdkApi.
 */
public class GameActivity extends Activity {
    private ISdkApi mSdkApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSdkApi = new SdkApiImpl();
        mSdkApi.init(this);
    }
}
