/*
 * Holds one shared constant, an absolute image URL string.
 */
package com.alsalin.sdk.common;

public final class ConstantUrl {
    public static final String HOST_URL = "https://images.vendor.example/image/logo_a.png";
}
