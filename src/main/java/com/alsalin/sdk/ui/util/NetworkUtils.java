/*
 * Reports whether the device has an active network and whether it is WiFi or mobile. Up to SDK 28
 * it uses the older NetworkInfo API, and above that the Network and NetworkCapabilities API. Both
 * methods catch any exception, log only the method name, and return their failure value.
 */
package com.alsalin.sdk.ui.util;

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

    @TargetApi(23)
    public static boolean isConnect(Context context) {
        try {
            ConnectivityManager manager =
                    (ConnectivityManager) context
                            .getSystemService(Context.CONNECTIVITY_SERVICE);
            // On SDK 28 and below the network must be in the CONNECTED state. Above 28, any
            // non-null active network counts, and its state is not checked.
            if (Build.VERSION.SDK_INT <= 28) {
                NetworkInfo info = manager.getActiveNetworkInfo();
                return info != null && info.getState() == NetworkInfo.State.CONNECTED;
            } else {
                Network network = manager.getActiveNetwork();
                return network != null;
            }
        } catch (Exception e) {
            // Any exception ends here, for example a null context, and the method then returns
            // false.
            Log.e(TAG, "isConnect");
        }
        return false;
    }

    /**
     * @return -1:Unknown Type
     * 1:WiFi
     * 2:mobile
     */
    @TargetApi(23)
    public static int getConnectType(Context context) {
        try {
            ConnectivityManager manager =
                    (ConnectivityManager) context
                            .getSystemService(Context.CONNECTIVITY_SERVICE);
            // WiFi is checked first, so a device with both WiFi and mobile up returns 1. A network
            // that is still CONNECTING also counts as available.
            if (Build.VERSION.SDK_INT <= 28) {
                // wifi
                NetworkInfo.State state =
                        manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
                                .getState();
                if (state == NetworkInfo.State.CONNECTED
                        || state == NetworkInfo.State.CONNECTING) {
                    return 1;
                }

                // mobile
                state =
                        manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
                                .getState();
                if (state == NetworkInfo.State.CONNECTED
                        || state == NetworkInfo.State.CONNECTING) {
                    return 2;
                }
            } else {
                Network network = manager.getActiveNetwork();
                if (network != null) {
                    NetworkCapabilities networkCapabilities = manager.getNetworkCapabilities(network);
                    // WiFi wins over cellular here too when a network reports both transports.
                    if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                        return 1;
                    } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                        return 2;
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "getConnectType");
        }
        // Reached when no case matches or an exception was caught. For example, an Ethernet-only
        // network above SDK 28 returns -1.
        return -1;
    }

}
