/*
 * Application subclass that installs MultiDex, loads SDK configuration, and passes lifecycle
 * events to an optional IApplicationListener. The listener's class name comes from manifest
 * meta-data under the key "FApplication". attachBaseContext runs before onCreate, so the configs
 * and listener are ready before onCreate registers this Application with SDK. If the meta-data is
 * missing, or the class cannot be loaded or created, the listener stays null and events are not
 * passed on.
 */
package com.bribenex.sdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import androidx.multidex.MultiDex;

import com.bribenex.sdk.utils.SDKTools;

/**
 * @description Application 入口，将生命周期转发给代理的 IApplicationListener
 */
public class FApplication extends Application{
    /**
     * Null until attachBaseContext; stays null when no proxy class resolves.
     */
    private IApplicationListener listener = null;
    private static final String PROXY_NAME = "FApplication";
    private static final String DEFAULT_PKG_NAME = "com.bribenex.sdk";

    @Override
    public void onCreate() {
        super.onCreate();
        // Must run before SDK.init, which reads GAMEID and GAMEKEY meta-data through this
        // Application.
        SDK.getInstance().setApplication(this);
        if(listener != null){
            listener.onProxyCreate();
        }
    }
	
	@Override
    public void attachBaseContext(Context base) {
		super.attachBaseContext(base);
        // 分包
        MultiDex.install(this);
		// Runs here so the plugin map and developer config are loaded before onCreate or any
		// Activity starts.
		SDK.getInstance().initAllConfigs(base);
		listener = initProxyApplication();
		if(listener != null){
			listener.onProxyAttachBaseContext(base);
		}
    }
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if(listener != null){
			listener.onProxyConfigurationChanged(newConfig);
		}
	}

    private IApplicationListener initProxyApplication() {
        // Reads the class name from application meta-data; null or empty means no proxy.
        String clsName = SDKTools.getMetaData(this, PROXY_NAME);
        if (clsName != null && !SDKTools.isNullOrEmpty(clsName)) {
            // A value starting with "." is relative to the default package, e.g. ".Foo" becomes
            // "com.bribenex.sdk.Foo".
            if (clsName.startsWith(".")) {
                clsName = DEFAULT_PKG_NAME + clsName;
            }

            try {
                Class<?> clsApp = Class.forName(clsName);
                // The class needs an accessible no-argument constructor and must implement
                // IApplicationListener.
                return (IApplicationListener) clsApp.newInstance();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        return null;
    }
}
