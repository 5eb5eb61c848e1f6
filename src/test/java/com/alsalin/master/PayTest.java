/*
 * Checks pay from the game's Pay call to the result Unity gets and to the local order the SDK
 * keeps under the product id. A test usually logs in as a visitor and calls pay. It then either
 * lets the purchase screen answer, or holds the main looper at the open screen and completes the
 * purchase with PlayStore.pay. The resume tests instead store a local order and an owned purchase
 * first, then let pause and resume retry the shipping.
 */
package com.alsalin.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.android.billingclient.api.PlayStore;
import com.android.billingclient.api.Purchase;
import com.bribenex.sdk.googlepay.HQLocalOrderBean;
import com.bribenex.sdk.googlepay.utils.SPUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** Pay through Google Play Billing. */
public class PayTest extends HostedApp {
    /**
     * This is the product id of each purchase here, and the local order is saved under it too.
     */
    private static final String SKU = "gem_100";

    /**
     * UnityLogin(99) asks for confirmation in a MessageDialog, and its left button goes on to the
     * visitor login.
     */
    private void visitorLogin() {
        activity.UnityLogin(99);
        AppHost.tap(AppHost.await(com.alsalin.sdk.ui.MessageDialog.class), "hq_alert_left");
        AppHost.awaitUnity("OnLoginResult");
    }

    private void pay() {
        // The checks read only the role "role1" and the price "0.99" from these arguments.
        activity.Pay("ignored", SKU, "Gems", 1, "s1", "Server 1", "role1", "Hero", "party", 10, 1, "0.99", "1", "ch", "cfg", "wid");
    }

    /** Pay's runnable alone, so that the purchase screen is open and not yet answered. */
    private String payAndOpenTheScreen() {
        // Settling first lets earlier work finish, so the loop below runs only the tasks this pay
        // starts.
        AppHost.settle();
        pay();
        // Running one task at a time stops as soon as OnCallPay is sent, before the purchase
        // screen answers, so the test can answer it itself.
        while (AppHost.unity().stream().noneMatch(m -> m.startsWith("GameManager.OnCallPay"))) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        String call = AppHost.unity().get(AppHost.unity().size() - 1);
        // Field 0 of the newest Unity message is the app's order id.
        return call.substring(call.indexOf(": ") + 2).split(";")[0];
    }

    private static Purchase purchase(String orderId, String appOrderId) throws Exception {
        return new Purchase("{\"orderId\":\"" + orderId + "\",\"packageName\":\"com.renlebex.busymaster.game.resources\","
                + "\"productId\":\"" + SKU + "\",\"purchaseToken\":\"token-" + orderId + appOrderId + "\",\"purchaseState\":0,"
                + "\"obfuscatedAccountId\":\"role1\",\"obfuscatedProfileId\":\"" + appOrderId + "\"}", "signature");
    }

    private HQLocalOrderBean localOrder() {
        // This returns null once the SDK has removed the order, which is how the tests see that
        // handling finished.
        return SPUtils.getObject(activity, SKU, HQLocalOrderBean.class);
    }

    @Test
    public void payBeforeLoginAndAfterLogoutIsRefused() {
        pay();
        String[] call = AppHost.awaitUnity("OnCallPay").split(";");
        assertEquals("0.99", call[1]);
        AppHost.settle();
        // The refusal goes only to the log under this tag, with code 5. No pay result reaches
        // Unity and no local order is saved.
        assertTrue(ShadowLog.getLogsForTag("SDKFinal Action Result:").stream().anyMatch(l -> l.msg.equals("code:5;msg:The sdk is not login.")));
        assertFalse(AppHost.unity().stream().anyMatch(m -> m.contains("OnPayResult")));
        assertNull(localOrder());

        visitorLogin();
        activity.logout(1);
        // Clearing the log makes the second check see only a refusal logged after the logout.
        ShadowLog.clear();
        pay();
        AppHost.awaitUnity("OnCallPay");
        AppHost.settle();
        assertTrue(ShadowLog.getLogsForTag("SDKFinal Action Result:").stream().anyMatch(l -> l.msg.equals("code:5;msg:The sdk is not login.")));
        assertNull(localOrder());
    }

    @Test
    public void payOfflineIsRefused() {
        visitorLogin();
        ConnectivityManager network = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, pay is refused with code 0.
        shadowOf(network).setActiveNetworkInfo(null);
        pay();
        AppHost.awaitUnity("OnCallPay");
        AppHost.settle();
        assertTrue(ShadowLog.getLogsForTag("SDKFinal Action Result:").stream().anyMatch(l -> l.msg.equals("code:0;msg:The network now is unavailable")));
        assertNull(localOrder());
    }

    @Test
    public void unpaidPayReportsTheFailure() {
        visitorLogin();
        pay();
        // The OnCallPay text has two fields, order id and price. Nothing is paid here, so the
        // result is -1 with "user canceled" and no local order is left.
        assertEquals(2, AppHost.awaitUnity("OnCallPay").split(";").length);
        assertEquals("-1;google pay fail -> user canceled;", AppHost.awaitUnity("OnPayResult"));
        assertNull(localOrder());
    }

    @Test
    public void paidPayIsShippedAcknowledgedAndConsumed() throws Exception {
        visitorLogin();
        String orderId = payAndOpenTheScreen();
        // The order is saved locally before the screen answers, with the same order id Unity was
        // given.
        assertEquals(orderId, localOrder().getAppOrderId());
        PlayStore.pay(purchase("GPA.1", orderId));
        assertEquals("1;google pay success.;", AppHost.awaitUnity("OnPayResult"));
        // A shipped purchase also sends SdkCode datas_1001_HUAQING_5 and is then consumed, so the
        // local order goes and nothing stays owned.
        assertEquals("datas_1001_HUAQING_5", AppHost.awaitUnity("SdkCode"));
        AppHost.pump(() -> localOrder() == null);
        assertTrue(PlayStore.owned().isEmpty());
    }

    @Test
    public void purchaseTheServerDoesNotShipFails() throws Exception {
        visitorLogin();
        String orderId = payAndOpenTheScreen();
        // An empty order id gives a purchase the server does not ship. The failure is reported
        // with -1 and the purchase stays owned.
        PlayStore.pay(purchase("", orderId));
        assertEquals("-1;google pay fail -> 发货失败;", AppHost.awaitUnity("OnPayResult"));
        assertEquals(1, PlayStore.owned().size());
    }

    @Test
    public void pendingPurchaseIsShippedWhenTheActivityResumes() throws Exception {
        HQLocalOrderBean order = new HQLocalOrderBean();
        order.setAppOrderId("order-7");
        order.setUid("role1");
        order.setmProductPrice("0.99");
        order.setGameExtend("role1;cfg;wid;ch;31");
        SPUtils.setObject(activity, SKU, order);
        // A saved order plus an owned purchase with the same app order id is what resuming picks
        // up.
        PlayStore.own(purchase("GPA.7", "order-7"));
        controller.pause().resume();
        AppHost.pump(() -> localOrder() == null);
        assertTrue(PlayStore.owned().isEmpty());
        // Shipped on resume, the purchase is consumed and its order removed, but no pay result is
        // sent to Unity.
        assertFalse(AppHost.unity().stream().anyMatch(m -> m.contains("OnPayResult")));
    }

    @Test
    public void restoreConsumesTheFourthTimeItIsNotShipped() throws Exception {
        HQLocalOrderBean order = new HQLocalOrderBean();
        order.setAppOrderId("order-8");
        order.setUid("role1");
        SPUtils.setObject(activity, SKU, order);
        PlayStore.own(purchase("", "order-8"));
        for (int i = 1; i <= 3; i++) {
            controller.pause().resume();
            final int count = i;
            // Each failed restore raises a counter saved under the app order id. The test waits
            // for the counter to reach the round number, then settles so that any consume would
            // have shown.
            AppHost.pump(() -> SPUtils.getInt(activity, "order-8", 0) == count);
            AppHost.settle();
            assertEquals(1, PlayStore.owned().size());
        }
        // On the fourth resume the counter already stands at 3. The purchase is then consumed and
        // the local order removed, though it was still not shipped.
        controller.pause().resume();
        AppHost.pump(() -> localOrder() == null);
        assertTrue(PlayStore.owned().isEmpty());
    }
}
