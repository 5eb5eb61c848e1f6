package com.alsalin.sdk.ui.pay;

/**
 * The outcome of a payment.
 */
public interface OnPayListener {
    void onSuccess(int code, String msg);

    void onFailure(int code, String msg);
}
