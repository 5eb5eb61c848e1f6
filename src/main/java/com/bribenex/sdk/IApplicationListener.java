package com.bribenex.sdk;

import android.content.Context;
import android.content.res.Configuration;

/**
 * The game's own Application proxy, named in meta-data "FApplication"; FApplication forwards its
 * lifecycle to it.
 */
public interface IApplicationListener {
    void onProxyCreate();

    void onProxyAttachBaseContext(Context base);

    void onProxyConfigurationChanged(Configuration config);
}
