/*
 * All reads and writes go to the single private preferences file hq_google_pay. Objects are stored
 * as Gson JSON strings and ints as native ints. Every write uses apply, so it returns before the
 * change reaches disk.
 */
package com.bribenex.sdk.googlepay.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * Google pay's saved orders and restore counts, kept as JSON in their own preferences file.
 */
public class SPUtils {
    private static final String NAME = "hq_google_pay";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static <T> T getObject(Context context, String key, Class<T> cls) {
        String json = sp(context).getString(key, null);
        // A missing key gives null rather than an empty object.
        return json == null ? null : new Gson().fromJson(json, cls);
    }

    public static void setObject(Context context, String key, Object object) {
        // A null object is stored as the JSON text null, which getObject turns back into null.
        sp(context).edit().putString(key, new Gson().toJson(object)).apply();
    }

    public static void remove(Context context, String key) {
        sp(context).edit().remove(key).apply();
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return sp(context).getInt(key, defaultValue);
    }

    public static void putInt(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).apply();
    }
}
