package com.bribenex.sdk;

/**
 * Pay operations a component provides.
 */
public interface IPay {
    public void pay(PayParams payParams);

    public void buyVip();
}
