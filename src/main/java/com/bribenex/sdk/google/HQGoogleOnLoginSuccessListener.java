/*
 * Callback that gets the ID token and account ID after sign-in.
 */
package com.bribenex.sdk.google;

public interface HQGoogleOnLoginSuccessListener {


    /**
     * @param token  idToken.
     */
    void onSuccessResult(String token,String id);
}
