/*
 * Adapts the payment interface to HQSdk: pay forwards the parameters with the constructor's
 * Activity to the singleton, and buyVip does nothing.
 */
package com.bribenex.sdk.hq;

import android.app.Activity;

import com.bribenex.sdk.IPay;
import com.bribenex.sdk.PayParams;

public class HQPay implements IPay {
    private Activity context;

    public HQPay(Activity context){
        this.context = context;
    }

    @Override
    public void pay(PayParams payParams) {
        HQSdk.getInstance().pay(context,payParams);
    }

    @Override
    public void buyVip() {

    }
}
