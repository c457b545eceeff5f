/*
 * Builds the fields that start every request to the server, and turns the server's JSON reply into
 * a success flag and a data object. genRequestJsonObject reads the context last given to
 * PM.setContext, as SdkManager.applicationOnCreate and init set it, so one of them must run first.
 */
package com.ly.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.garvirex.bridge.PM;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The server's reply: a success flag and a data object.
 */
public class JsonModel {
    private boolean mSuccess;
    private JSONObject mData;

    /**
     * The fields every request to the server carries: the app's package name and version.
     */
    public static JSONObject genRequestJsonObject() throws JSONException {
        Context context = PM.getInstence().getContext();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("packageName", context.getPackageName());
        try {
            jsonObject.put("versionName", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package still gives a request, with an empty version name rather than no
            // field.
            jsonObject.put("versionName", "");
        }
        return jsonObject;
    }

    public static JsonModel parseJson(String json) throws JSONException {
        // Malformed text throws JSONException to the caller instead of giving a failed model.
        JSONObject jsonObject = new JSONObject(json);
        JsonModel model = new JsonModel();
        // A missing "success" counts as failure. optJSONObject gives null when "data" is missing
        // or not an object, so callers must check getData for null.
        model.mSuccess = jsonObject.optBoolean("success", false);
        model.mData = jsonObject.optJSONObject("data");
        return model;
    }

    public boolean isSuccess() {
        return mSuccess;
    }

    public JSONObject getData() {
        return mData;
    }
}
