package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' ApiException: a failed sign-in.
 */
public class ApiException extends Exception {
    public ApiException(String message) {
        super(message);
    }
}
