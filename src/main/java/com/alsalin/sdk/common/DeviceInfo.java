package com.alsalin.sdk.common;

import android.os.Build;

/**
 * The device as requests name it.
 */
public class DeviceInfo {
    public static String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }
}
