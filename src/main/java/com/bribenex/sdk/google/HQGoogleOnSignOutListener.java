/*
 * Callback invoked only when a Google sign-out task succeeds.
 */
package com.bribenex.sdk.google;

public interface HQGoogleOnSignOutListener {

    void onSignOutSuccess();
}
