/*
 * Reports whether the device has a network and what kind it is. On API 28 and below it uses
 * NetworkInfo; from API 29 on it uses Network and NetworkCapabilities. Both methods use the
 * Context only to reach ConnectivityManager. Any exception is logged under TAG and turned into a
 * negative result (false or -1).
 */
package com.bribenex.sdk.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;

public final class NetworkUtils {

    public static final String TAG = "NetworkUtils";

    /**
     * On API 29 and up, any non-null active network counts, whether or not it reaches the
     * internet. On 28 and below the active network must be CONNECTED, so CONNECTING gives false.
     */
    @TargetApi(23)
    public static boolean isConnect(final Context context) {
        try {
            ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
            if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.P){
                // Android api<=28
                NetworkInfo info = connectivity.getActiveNetworkInfo();
                if (info != null && info.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            } else {
                //Android api>=29
                Network network = connectivity.getActiveNetwork();
                if(network != null){
                    return true;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "isConnect");
        }

        return false;
    }

    //网络类型 -1未连接或其他  1wifi 2移动网络
    @TargetApi(23)
    public static int getConnectType(final Context context) {
        try {
            ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
            if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                // Android api<=28
                android.net.NetworkInfo.State wifiState = connectivity
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
                if (wifiState == NetworkInfo.State.CONNECTED || wifiState == NetworkInfo.State.CONNECTING) {
                    return 1; //wifi
                }
                android.net.NetworkInfo.State mobileState = connectivity
                    .getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
                if (mobileState == NetworkInfo.State.CONNECTED || mobileState == NetworkInfo.State.CONNECTING) {
                    return 2; //移动网络
                }
            } else {
                //Android api>=29
                Network network = connectivity.getActiveNetwork();
                if(network != null){
                    NetworkCapabilities capabilities = connectivity.getNetworkCapabilities(network);
                    if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                        return 1; //wifi
                    } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                        return 2; //移动网络
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "getConnectType");
        }

        return -1;
    }

}
