package com.android.billingclient.api;

/**
 * Stand-in for Play Billing's product details: the sku.
 */
public class SkuDetails {
    private final String sku;

    SkuDetails(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }

    @Override
    public String toString() {
        return "SkuDetails{" + sku + "}";
    }
}
