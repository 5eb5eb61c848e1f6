package com.google.android.gms.ads.identifier;

import android.content.Context;

/**
 * Stand-in for the advertising id service: answers the all-zero id, as with ad tracking limited.
 */
public class AdvertisingIdClient {
    public static Info getAdvertisingIdInfo(Context context) {
        return new Info();
    }

    public static class Info {
        public String getId() {
            return "00000000-0000-0000-0000-000000000000";
        }
    }
}
