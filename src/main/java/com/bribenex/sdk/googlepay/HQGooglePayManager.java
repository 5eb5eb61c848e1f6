/*
 * Sells one-time in-app products through Play Billing and has a game server deliver them. A
 * singleton keeps the current order (product, price, user, app order ID, extra data) and an
 * integer flag that every callback reads and writes. pay saves the order through SPUtils under the
 * product ID, looks up the SKU and launches the billing flow. Purchases from the flow listener, or
 * from queryPurchases on connect, resume or an existing saved order, go to handlePurchase.
 * Depending on flag, it sends them to the server through HQGoogleShipTask or consumes them. A
 * server state of "0" leads to acknowledge, then consume, which deletes the saved order.
 */
package com.bribenex.sdk.googlepay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.android.billingclient.api.AccountIdentifiers;
import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.bribenex.sdk.googlepay.utils.HQGoogleShipTask;
import com.bribenex.sdk.googlepay.utils.SPUtils;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class HQGooglePayManager {
    /**
     * Weak, so the Activity can be collected; every use calls get() and works with whatever it
     * returns.
     */
    private WeakReference<Activity> mActivityRef;
    private BillingClient mBillingClient;
    /**
     * Set by init and sent with each delivery request.
     */
    private String channel = null;
    private String gameId = null;
    private HQOnGooglePayListener listener;
    /**
     * The current order's fields from the last pay call, reused by delivery requests and by the
     * automatic re-pay in queryPurchasesHistory.
     */
    private String appOrderId = null;
    private String mUserID = null;
    private String mSku = null;
    private String price = null;
    private String extend = null;
    /**
     * Mode shared by callbacks: 10 idle (initial, and reset on each server reply), 0 normal
     * purchase, 1 restoring purchases from a query, 2 saved order found by pay, 3 delivery request
     * for a new purchase in flight.
     */
    private int flag = 10;
    /**
     * Gates log() only; logD writes regardless.
     */
    public static boolean IS_DEBUG = false;

    /**
     * pay also replaces this listener with its own argument.
     */
    public void setListener(HQOnGooglePayListener listener) {
        this.listener = listener;
    }

    private HQGooglePayManager() {
    }

    // 通过内部静态内去创建单例（解决了线程安全问题）
    public static HQGooglePayManager getInstance() {
        // The holder class is loaded on the first call, so the JVM creates exactly one instance.
        return GoogleInstance.HQ_GOOGLE_PAY_MANAGER;
    }

    // 私有的内部内（不会初始化外部类，因此有延时加载的机制，而且无需加锁，也没有synchronized关键字）
    private static final class GoogleInstance {
        @SuppressLint("StaticFieldLeak")
        private static final HQGooglePayManager HQ_GOOGLE_PAY_MANAGER = new HQGooglePayManager();
    }

    /**
     * Rebuilds the client through init with the stored activity, game ID and channel, so an
     * earlier init must have set mActivityRef.
     */
    private BillingClient getBillingClient() {
        if (null == mBillingClient) {
            init(mActivityRef.get(), gameId, channel);
        }
        return mBillingClient;
    }

    /**
     * 判断本地订单是否存在，如果存在，代表已经支付了，直接从谷歌补单出货
     */
    private boolean isExistOrder() {
        // A saved order under the current product ID means an earlier pay for that product has not
        // been cleared by consume, cancel or a failed restore.
        HQLocalOrderBean bean = SPUtils.getObject(mActivityRef.get(), mSku, HQLocalOrderBean.class);
        return bean != null ? true : false;
    }

    /**
     * Precondition: init has run. Every argument overwrites the stored order before any check, so
     * later callbacks see these values.
     */
    public void pay(String productId, String mProductPrice, String uid,
                    String appOrderId, String extend, HQOnGooglePayListener listener) {
        this.mSku = productId;
        this.mUserID = uid;
        this.price = mProductPrice;
        this.appOrderId = appOrderId;
        this.extend = extend;
        this.listener = listener;

        // Returns with no listener callback when the product ID is empty.
        if (TextUtils.isEmpty(mSku)) {
            logD("The productId is null,please check payParams's productId");
            return;
        }
        boolean isExist = isExistOrder();
        if (isExist) {
            logD("local order existed");
            // Example: a saved order exists and Play has nothing owned, so queryPurchasesHistory
            // removes the order and, because flag is 2 (not 0), calls pay again, which now takes
            // the normal path.
            flag = 2;
            queryPurchasesHistory();
            return;
        }

        if (getBillingClient().isReady()) {
            logD("normal go pay");
            // The order is saved before the flow starts, so that restore by product ID can find it
            // if delivery does not finish now.
            HQLocalOrderBean orderBean = new HQLocalOrderBean();
            orderBean.setAppOrderId(appOrderId);
            orderBean.setmProductPrice(price);
            orderBean.setUid(mUserID);
            orderBean.setGameExtend(extend);
            SPUtils.setObject(mActivityRef.get(), mSku, orderBean);
            log("saveOrder -> productId=" + "" + mSku + ", price =" + price + ", extend =" + extend);
            querySkuDetailsAsync(Collections.singletonList(productId));
        } else {
            log("please check init");
            // When the client is not connected yet, the caller only gets a failure; the order is
            // not saved.
            payFail("please check init");
        }
    }

    /**
     * Reports CODE_PAY_FAIL with the message prefixed; an empty message is not forwarded.
     */
    private void payFail(String msg) {
        if (null != listener && !TextUtils.isEmpty(msg)) {
            listener.onFailure(HQGooglePayCode.CODE_PAY_FAIL, "google pay fail -> " + msg);
        } else {
            log("google pay listener is null");
        }
    }

    /**
     * Reports CODE_PAY_SUCCESS; called only after the server confirms delivery of a new purchase.
     */
    private void paySuccess() {
        if (null != listener) {
            listener.onSuccess(HQGooglePayCode.CODE_PAY_SUCCESS, "google pay success.");
        } else {
            log("google pay listener is null");
        }
    }

    /**
     * Queries only the INAPP type, so subscriptions are not looked up here.
     */
    private void querySkuDetailsAsync(List<String> productId) {
        SkuDetailsParams orderParams = SkuDetailsParams.newBuilder()
                .setSkusList(productId)
                .setType(BillingClient.SkuType.INAPP)
                .build();
        log("querySkuDetailsAsync productId = " + orderParams.getSkusList());
        // Flag 0 marks a normal purchase, so handlePurchase sends the result straight to the
        // server, and queryPurchasesHistory will not start pay again.
        flag = 0;
        mBillingClient.querySkuDetailsAsync(orderParams, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {

                if (skuDetailsList != null) {
                    log("skuDetailsList size = " + skuDetailsList.size() + ", skuDetailsList = " + skuDetailsList.toString());
                }
                // Response code 0 is BillingResponseCode.OK.
                if (billingResult != null && billingResult.getResponseCode() == 0 && skuDetailsList != null) {
                    for (SkuDetails skuDetails : skuDetailsList) {
                        String sku = skuDetails.getSku();
                        // Each returned SKU is compared to mSku. With one product requested, a
                        // match launches the flow, and any other SKU triggers payFail.
                        if (mSku.equals(sku)) {
                            BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                                    .setSkuDetails(skuDetails)
                                    .setObfuscatedAccountId(mUserID)
                                    .setObfuscatedProfileId(appOrderId)
                                    .build();
                            getBillingClient().launchBillingFlow(mActivityRef.get(), flowParams);
                        } else {
                            log("sku not equals,get google sku = " + sku);
                            payFail("The product id is not the same as the one passed");
                        }
                    }
                } else {
                    // Reached on a non-OK code or a null list, and reported to the caller as a
                    // failure.
                    log("querySkuDetailsAsync code = " + billingResult.getResponseCode() + ", debugMessage =" + billingResult.getDebugMessage());
                    payFail(" debugMessage " + billingResult.getDebugMessage());
                }
            }
        });
    }

    private void sendServerRequest(Purchase purchase,
                                   HQLocalOrderBean localOrder) {
        // Example request: gameID, channel, uid, appOrderID, amount, extend, sku, mPackage,
        // orderID, signature and signature_data, all as strings.
        Map<String, String> params = new HashMap<>();
        params.put("gameID", gameId);
        params.put("channel", channel);

        // 如果只是普通支付，那么走就是这里
        // 如果订单数据为null,传过来的appOrderId不为null,传过来mUserID不为null,代表用户已经主动调用支付
        if (localOrder == null && !TextUtils.isEmpty(appOrderId) && !TextUtils.isEmpty(mUserID)) {
            // Flag 3 stops onResume from querying, and so from re-handling this
            // still-unacknowledged purchase while delivery is pending.
            flag = 3;
            AccountIdentifiers accountIdentifiers = purchase.getAccountIdentifiers();
            if (accountIdentifiers != null) {
                String profileId = accountIdentifiers.getObfuscatedProfileId();
                String accountId = accountIdentifiers.getObfuscatedAccountId();
                log("profileId = " + profileId + ", accountId = " + accountId);
                // When the identifiers match, the same values as the stored fields are sent, so a
                // mismatch only adds a log line. With no identifiers at all, appOrderID and uid
                // are left out.
                if (!TextUtils.isEmpty(profileId) && appOrderId.equals(profileId)
                        && !TextUtils.isEmpty(accountId) && mUserID.equals(accountId)) {
                    params.put("appOrderID", profileId);
                    params.put("uid", accountId);
                } else {
                    logD("The userId or appOrderId not match");
                    params.put("appOrderID", appOrderId);
                    params.put("uid", mUserID);
                }
            }
            params.put("amount", price);
            params.put("extend", extend);
        } else {
            // The restore path takes the user, order, amount and extra data from the saved order
            // instead of the current fields.
            params.put("uid", localOrder.getUid());
            params.put("appOrderID", localOrder.getAppOrderId());
            params.put("amount", localOrder.getmProductPrice());
            params.put("extend", localOrder.getGameExtend());
            logD("补单发货");
        }


        params.put("sku", purchase.getSku());
        params.put("mPackage", purchase.getPackageName());
        params.put("orderID", purchase.getOrderId());
        // When the signature is empty, the fixed literal shown is sent in its place.
        params.put("signature", TextUtils.isEmpty(purchase.getSignature()) ? "purchase.signature" : purchase.getSignature());
        params.put("signature_data", purchase.getOriginalJson());
        log("request = " + params.toString());

        HQGoogleShipTask.newInstance().doRequest(params, new HQGoogleShipTask.HQGoogleShipResultListener() {
            @Override
            public void onResult(String str) {
                // Reset before parsing, so flag returns to idle even when the reply is empty or
                // invalid.
                flag = 10;
                if (!TextUtils.isEmpty(str)) {
                    try {
                        JSONObject jsonObject = new JSONObject(str);
                        String msg = jsonObject.optString("msg");
                        String status = jsonObject.optString("state");
                        // Only state "0" counts as delivered; any other or missing state is a
                        // failure.
                        if (!TextUtils.isEmpty(status) && ("0".equals(status))) {
                            //发货成功,这里只回调发货成功的回调
                            if (localOrder == null && !TextUtils.isEmpty(appOrderId) && !TextUtils.isEmpty(mUserID)) {
                                // paySuccess fires only for a new purchase, never for a restored
                                // order.
                                paySuccess();
                            }
                            // Acknowledging leads to consume, and consume removes the saved order
                            // under the product ID.
                            acknowledgePurchase(purchase);
                            if (localOrder != null) {
                                logD("清除本地补单的计数: appOrderId = " + localOrder.getAppOrderId());
                                // Removes the restore retry counter, which is stored under the app
                                // order ID key.
                                SPUtils.remove(mActivityRef.get(), localOrder.getAppOrderId());
                            }
                        } else {
                            //发货失败
                            logD("发货失败 message = " + msg);
                            // A failed restore keeps its saved order and counter, so the next
                            // query tries again.
                            if (localOrder == null && !TextUtils.isEmpty(appOrderId) && !TextUtils.isEmpty(mUserID)) {
                                payFail("发货失败");
                            }
                        }
                    } catch (JSONException e) {
                        // JSON errors are only logged, and the caller gets no callback.
                        Log.e("HQSDK", "服务器error = " + e.getMessage());
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    public void onResume() {
        log("pay onResume()");
        // Skipped while a new purchase's delivery is in flight; otherwise each resume re-checks
        // for purchases that were not yet consumed.
        if (3 == flag) {
            return;
        }
        if (null != mBillingClient && mBillingClient.isReady()) {
            queryPurchasesHistory();
        }
    }

    public void onDestroy() {
        if (null != mBillingClient && mBillingClient.isReady()) {
            // The client is cleared only when it was ready. The next getBillingClient call then
            // rebuilds it through init.
            mBillingClient.endConnection();
            mBillingClient = null;
        }
    }

    /**
     * 初始化支付SDK
     */
    public void init(Activity activity, String gameId, String channel) {
        // Can be called repeatedly: the activity, game ID and channel are replaced each time, but
        // the client is built only once.
        log("init client");
        mActivityRef = new WeakReference<>(activity);
        this.gameId = gameId;
        this.channel = channel;
        if (null == mBillingClient) {
            //注册监听器:第一个可以在支付成功和失败时都收到回调，而不仅仅在调用launchBillingFlow启动购买流程时回调。
            PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
                @Override
                public void onPurchasesUpdated(BillingResult result,
                                               List<Purchase> purchases) {

                    // Every result is passed on: onMyPurchasesUpdated reports the failures too.
                    if (result != null) {
                        onMyPurchasesUpdated(result, purchases);
                    }
                }

            };
            //支付结果: Instantiating a new BillingClient
            mBillingClient = BillingClient.newBuilder(mActivityRef.get())
                    .setListener(purchasesUpdatedListener)
                    .enablePendingPurchases().build();
        }
        // Connects on each init; this does nothing when the client is already ready.
        connectToPlayBillingService();
    }


    /**
     * 支付结果回调
     */
    private void onMyPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        // Only a non-empty list with an OK code is handled as purchases. A non-empty list with any
        // other code produces no callback. An empty or null list always ends in payFail; for
        // example, OK with no purchases falls to the default case.
        log("onPurchasesUpdated  code = " + result.getResponseCode() + ", debugMessage = " + result.getDebugMessage());

        String debugMessage = "";
        if (purchases != null && purchases.size() > 0) {
            int code = result.getResponseCode();
            if (code == BillingClient.BillingResponseCode.OK) {
                for (Purchase purchase : purchases) {
                    log("pay success");
                    // Flag 0 makes handlePurchase send each one to the server without a saved
                    // order.
                    flag = 0;
                    handlePurchase(purchase);
                }
            }
        } else {
            switch (result.getResponseCode()) {
                case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                    //alreayOwnItem 支付过,去补单
                    debugMessage = "already owned ";
                    //去顾客端补单出货
                    queryPurchasesHistory();
                    break;

                case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
                    debugMessage = "google server disconnected";
                    //重连
                    connectToPlayBillingService();
                    break;

                case BillingClient.BillingResponseCode.ITEM_NOT_OWNED:
                    debugMessage = "item don't Purchase";
                    break;
                case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
                    debugMessage = "service not available";
                    break;
                case BillingClient.BillingResponseCode.SERVICE_TIMEOUT:
                    debugMessage = "service timeout";
                    break;
                case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
                    debugMessage = "Purchase not available";
                    break;
                case BillingClient.BillingResponseCode.USER_CANCELED:
                    debugMessage = "user canceled";
                    if (!TextUtils.isEmpty(mSku)) {
                        //如果支付失败，去除本地补单(试错)
                        SPUtils.remove(mActivityRef.get(), mSku);
                    }
                    break;
                case BillingClient.BillingResponseCode.ERROR:
                    debugMessage = "error";
                    break;
                case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
                    debugMessage = "item don't exist";
                    break;
                case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                    debugMessage = "the param is error";
                    break;
                default:
                    debugMessage = "onPurchasesUpdated default debugMessage = " + result.getDebugMessage();
                    break;
            }
            log(debugMessage);
            payFail(debugMessage);
        }
    }

    /**
     * 连接谷歌服务器是否成功
     */
    private void connectToPlayBillingService() {
        // Starts a connection only when the client is not ready; a successful setup queries
        // purchases so that ones not yet consumed are handled.
        log("connect google server start");
        if (!getBillingClient().isReady()) {
            getBillingClient().startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    if (billingResult != null && billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        log("connect google server success");
                        queryPurchasesHistory();
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                    // Only logged; nothing reconnects from here.
                    log("Service Disconnected");
                }
            });
        }
    }

    /**
     * 谷歌服务端查询是否有未消耗的支付记录
     */
    private void queryPurchasesHistory() {
        // Synchronous query of owned INAPP purchases held by the client.
        Purchase.PurchasesResult purchasesResult = getBillingClient().queryPurchases(BillingClient.SkuType.INAPP);
        List<Purchase> purchases = purchasesResult.getPurchasesList();
        if (purchases != null) {
            log("queryPurchasesHistory size:" + purchases.size() + ", results:" + purchases.toString());
        }
        if (null != purchases && purchases.size() > 0) {
            for (Purchase purchase : purchases) {
                // Flag 1 puts handlePurchase in restore mode, where it looks for a saved order for
                // each purchase.
                flag = 1;
                handlePurchase(purchase);
            }
        } else {
            logD("query history is null");
            if (!TextUtils.isEmpty(mSku)) {
                // Nothing is owned, so the saved order for the current product is dropped. With
                // any flag other than 0, pay is then called again with the stored order fields.
                SPUtils.remove(mActivityRef.get(), mSku);
                logD("flag = " + flag);
                if (flag!= 0) {
                    pay(mSku, price, mUserID, appOrderId, extend, listener);
                }
            }
        }
    }

    /**
     * 校验是否已经付款，确认付款成功，去向商户服务器发送请求，确认消耗品
     */
    private void handlePurchase(Purchase purchase) {
        // Only PURCHASED state is handled, and pending purchases are just logged. For
        // unacknowledged purchases, flag 1 restores, flag 0 delivers normally, and any other flag
        // does nothing.
        log("handlePurchase purchase = " + purchase + ", isAcknowledged=" + purchase.isAcknowledged());
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            if (!purchase.isAcknowledged()) {
                if (1 == flag) {
                    logD("补单流程");
                    HQLocalOrderBean localOrder = SPUtils.getObject(mActivityRef.get(), purchase.getSku(), HQLocalOrderBean.class);
                    if (null != localOrder) {
                        // The counter is kept per app order ID. Example: restore attempts 1, 2 and
                        // 3 send server requests, and on attempt 4 the counter and order are
                        // removed and the purchase is consumed with no delivery.
                        int count = SPUtils.getInt(mActivityRef.get(), localOrder.getAppOrderId(), 0);
                        count++;
                        SPUtils.putInt(mActivityRef.get(), localOrder.getAppOrderId(), count);
                        if (4 == count) {
                            logD("三次补单不成功,消耗本地订单: appOrderId = " + localOrder.getAppOrderId());
                            SPUtils.remove(mActivityRef.get(), localOrder.getAppOrderId());
                            SPUtils.remove(mActivityRef.get(), purchase.getSku());
                            consume(purchase);
                        } else {
                            sendServerRequest(purchase, localOrder);
                        }
                    } else {
                        logD("本地没有订单去消耗掉订单");
                        // With no saved order to deliver against, the purchase is consumed
                        // directly.
                        consume(purchase);
                    }
                } else if (0 == flag) {
                    logD("正常流程");
                    sendServerRequest(purchase, null);
                }
            } else {
                logD("其他支付带过来的订单，去消耗掉");
                // Already acknowledged purchases are passed to acknowledgePurchase, which consumes
                // them on an OK response.
                acknowledgePurchase(purchase);
            }
        } else {
            logD("purchase.getPurchaseState() = " + purchase.getPurchaseState());
        }
    }

    /**
     * 确认消费
     */
    private void acknowledgePurchase(final Purchase purchase) {
        // On an OK acknowledge the purchase is consumed. Any other response is only logged, so the
        // purchase stays owned and is seen again by the next query.
        log("acknowledgePurchase start");
        AcknowledgePurchaseParams acknowledgePurchaseParams =
                AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();
        getBillingClient().acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(BillingResult result) {
                log("acknowledgePurchase code = " + result.getResponseCode() + ", debugMessage = " + result.getDebugMessage());
                if (result != null && result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    log("acknowledgePurchase success");
                    consume(purchase);
                } else {
                    log("acknowledgePurchase error");
                }
            }
        });
    }

    private void consume(final Purchase purchase) {
        // On an OK consume the saved order under the purchase's product ID is removed. A failure
        // is only logged and leaves both the purchase and the order in place.
        log("consume start");
        ConsumeParams consumeParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();
        getBillingClient().consumeAsync(consumeParams, new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult result, String s) {
                log("consume response code = " + result.getResponseCode() + ", debugMessage =" + result.getDebugMessage() + ", s = " + s);
                if (result != null && result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    logD("consume success sku = " + purchase.getSku());
                    SPUtils.remove(mActivityRef.get(), purchase.getSku());
                } else {
                    log("consume fail");
                }
            }
        });
    }

    /**
     * Writes non-empty messages at info level only while IS_DEBUG is true.
     */
    private void log(String msg) {
        if (IS_DEBUG){
            if (!TextUtils.isEmpty(msg)) {
                Log.i("HQSDK", msg);
            }
        }
    }

    /**
     * Writes non-empty messages at info level whatever IS_DEBUG is.
     */
    private void logD(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            Log.i("HQSDK", msg);
        }
    }
}
