/*
 * Four strings (appOrderId, mProductPrice, uid, gameExtend), each with a getter and a setter.
 * Plain fields and the default constructor let Gson, as SPUtils uses it, turn the object into JSON
 * and back.
 */
package com.bribenex.sdk.googlepay;

/**
 * The game's order saved under the sku while its purchase is not shipped yet.
 */
public class HQLocalOrderBean {
    private String appOrderId;
    /**
     * The product price is held as text, exactly as it was given.
     */
    private String mProductPrice;
    private String uid;
    private String gameExtend;

    public String getAppOrderId() {
        return appOrderId;
    }

    public void setAppOrderId(String appOrderId) {
        this.appOrderId = appOrderId;
    }

    public String getmProductPrice() {
        return mProductPrice;
    }

    public void setmProductPrice(String mProductPrice) {
        this.mProductPrice = mProductPrice;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getGameExtend() {
        return gameExtend;
    }

    public void setGameExtend(String gameExtend) {
        this.gameExtend = gameExtend;
    }
}
