package com.bribenex.sdk.googlepay;

/**
 * @describe: 返回码
 */
public class HQGooglePayCode {
    /**
     * 支付成功
     */
    public static final int CODE_PAY_SUCCESS = 1;
    /**
     * 支付失败
     */
    public static final int CODE_PAY_FAIL = 0;
}
