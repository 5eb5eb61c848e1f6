package com.bribenex.sdk.googlepay;

/**
 * The outcome of a Google Play purchase; codes are HQGooglePayCode's.
 */
public interface HQOnGooglePayListener {
    void onSuccess(int code, String msg);

    void onFailure(int code, String msg);
}
