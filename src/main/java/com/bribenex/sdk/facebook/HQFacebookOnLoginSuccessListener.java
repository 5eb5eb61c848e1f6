/*
 * Receives the outcome of a Facebook login started through HQFaceBookLoginManager.
 */
package com.bribenex.sdk.facebook;

/**
 * 类描述：自定义FacebookCallBack接口
 */
public interface HQFacebookOnLoginSuccessListener {
    void onSuccess(HQFaceBookLoginResult result);
    void onCancel();
    void onError(String exception);
}
