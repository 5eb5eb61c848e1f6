package com.bribenex.sdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

/**
 * Reads the SDK's configs (assets and manifest meta-data) and the network state.
 */
public class SDKTools {
    private static final String TAG = "SDKTools";

    /**
     * The key/values of an assets .properties file, or null when it is absent.
     */
    public static Map<String, String> getAssetPropConfig(Context context, String file) {
        try (InputStream in = context.getAssets().open(file)) {
            Properties properties = new Properties();
            properties.load(in);
            Map<String, String> map = new HashMap<>();
            for (String key : properties.stringPropertyNames()) {
                map.put(key, properties.getProperty(key));
            }
            return map;
        } catch (IOException e) {
            Log.e(TAG, "no assets file " + file);
            return null;
        }
    }

    /**
     * The text of an assets file, or null when it is absent.
     */
    public static String getAssetConfigs(Context context, String file) {
        try (InputStream in = context.getAssets().open(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            Log.e(TAG, "no assets file " + file);
            return null;
        }
    }

    /**
     * An <application> meta-data value as text (a number such as GAMEID arrives as an Integer);
     * null when absent.
     */
    public static String getMetaData(Context context, String name) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get(name) != null) {
                return String.valueOf(info.metaData.get(name));
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "getMetaData " + name);
        }
        return null;
    }

    public static boolean isNullOrEmpty(String str) {
        return TextUtils.isEmpty(str);
    }

    public static String getTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
    }

    /**
     * "wifi", "mobile" or "none".
     */
    public static String getNetType(Context context) {
        int type = NetworkUtils.getConnectType(context);
        return type == 1 ? "wifi" : type == 2 ? "mobile" : "none";
    }

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtils.isConnect(context);
    }
}
