package com.android.billingclient.api;

import com.bribenex.sdk.googlepay.HQGooglePayManager;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;

/**
 * Test code alone: plays a person who pays on the purchase screen, or a purchase left pending on
 * the device. The billing stand-in itself never takes money.
 */
public class PlayStore {

    public static BillingClient client() throws Exception {
        Field field = HQGooglePayManager.class.getDeclaredField("mBillingClient");
        field.setAccessible(true);
        return (BillingClient) field.get(HQGooglePayManager.getInstance());
    }

    /** The purchase screen that is open is paid instead of left. */
    public static void pay(Purchase purchase) throws Exception {
        BillingClient client = client();
        client.main.removeCallbacksAndMessages(null);
        client.owned.add(purchase);
        client.listener.onPurchasesUpdated(new BillingResult(BillingClient.BillingResponseCode.OK, ""), Collections.singletonList(purchase));
    }

    /** The device owns this purchase, paid earlier and not yet consumed. */
    public static void own(Purchase purchase) throws Exception {
        client().owned.add(purchase);
    }

    public static List<Purchase> owned() throws Exception {
        return client().owned;
    }
}
