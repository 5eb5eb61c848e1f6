package com.bribenex.sdk;

import android.content.Context;
import android.content.res.Configuration;

import java.util.ArrayList;
import java.util.List;

/** A game's Application proxy, as named in meta-data FApplication: records what it is told. */
public class ProxyRecorder implements IApplicationListener {
    public static final List<String> CALLS = new ArrayList<>();

    @Override
    public void onProxyCreate() {
        CALLS.add("create");
    }

    @Override
    public void onProxyAttachBaseContext(Context base) {
        CALLS.add("attach");
    }

    @Override
    public void onProxyConfigurationChanged(Configuration config) {
        CALLS.add("configuration");
    }
}
