/*
 * Singleton front for payment that forwards pay and VIP purchase requests to an IPay component;
 * until init obtains that component from the ComponentFactory, both calls return silently.
 */
package com.bribenex.sdk.components;

import com.bribenex.sdk.ComponentFactory;
import com.bribenex.sdk.IPay;
import com.bribenex.sdk.PayParams;
import com.bribenex.sdk.SDK;

public class FPay {
    private static FPay instance = null;
    private IPay payComponent;
    private FPay() {
        
    }
    
    public static FPay getInstance() {
        if (instance == null) {
            instance = new FPay();
        }
        return instance;
    }
    
    /**
     * Must run before pay or buyVip; calling it again replaces the component with whatever
     * initComponent returns.
     */
    public void init() {
    	payComponent = (IPay) ComponentFactory.getInstance().initComponent(SDK.TYPE_PAY);
    }

	public void pay(PayParams payParams) {
		if (payComponent == null) {
			return;
		}
		payComponent.pay(payParams);
	}

	public void buyVip() {
		if (payComponent == null) {
			return;
		}
		payComponent.buyVip();
	}

}
