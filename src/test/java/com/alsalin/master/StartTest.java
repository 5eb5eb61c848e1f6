/*
 * Starts the app under Robolectric and checks that it builds its user and pay components and finds
 * the account server from the host list. When the list can't be fetched or decrypted, the app is
 * expected to fall back to a built-in server. The fallback tests read the chosen server from the
 * host_url_key preference and from HQHttp. The last test names a proxy application through
 * meta-data. AppHost.reset() runs after every test.
 */
package com.alsalin.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Configuration;

import com.alsalin.sdk.HQPaySDK;
import com.alsalin.sdk.common.HQHttp;
import com.alsalin.sdk.ui.data.GlobalData;
import com.alsalin.sdk.ui.util.SPUtils;
import com.bribenex.sdk.FApplication;
import com.bribenex.sdk.ProxyRecorder;
import com.bribenex.sdk.SDK;
import com.bribenex.sdk.hq.HQPay;
import com.bribenex.sdk.hq.HQUser;
import com.bribenex.sdk.components.FPay;
import com.bribenex.sdk.components.FUser;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app starts from the manifest and finds its account server. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * The server URL expected whenever the host list yields nothing usable.
     */
    private static final String FALLBACK = "https://account.example/sdk_service/";

    @After
    public void tearDown() throws Exception {
        AppHost.reset();
    }

    @Test
    public void startBuildsComponentsAndFindsTheServerFromTheHostList() throws Exception {
        // A collecting handler is installed before start. Whatever handler the app leaves in place
        // must pass a crash on to it; afterwards the earlier handler is restored.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> crashes = new ArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        MainActivity activity = AppHost.start().get();
        assertTrue(RuntimeEnvironment.getApplication() instanceof FApplication);
        assertTrue(AppHost.get(FUser.getInstance(), "userComponent") instanceof HQUser);
        assertTrue(AppHost.get(FPay.getInstance(), "payComponent") instanceof HQPay);
        // The server taken from the host list is the test server's base URL with /sdk_service/
        // appended.
        assertEquals(AppHost.server().baseUrl() + "/sdk_service/", HQHttp.getServerUrl());
        assertEquals("1122", activity.GetChannelId());
        assertEquals("1001", SDK.getInstance().getGameID());
        RuntimeException crash = new RuntimeException("crash");
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
        assertEquals(List.of(crash), crashes);
        Thread.setDefaultUncaughtExceptionHandler(before);
    }

    @Test
    public void hostListUnreachableThreeTimesFallsBackToTheBuiltInServer() throws Exception {
        // The host list is requested at a path the test server does not answer; the wait ends once
        // the fallback is saved under host_url_key.
        MainActivity activity = AppHost.launch(AppHost.server().baseUrl() + "/missing", AppHost.DES_KEY).get();
        AppHost.pump(() -> FALLBACK.equals(SPUtils.getString(RuntimeEnvironment.getApplication(), "host_url_key", null)));
        assertEquals(FALLBACK, HQHttp.getServerUrl());

        // Removing the saved key and initializing the pay SDK again shows that init repeats the
        // lookup and saves the fallback once more.
        SPUtils.remove(activity, "host_url_key");
        HQPaySDK.getInstance().init(activity, GlobalData.initParam, (code, text) -> { });
        AppHost.pump(() -> FALLBACK.equals(SPUtils.getString(RuntimeEnvironment.getApplication(), "host_url_key", null)));
    }

    @Test
    public void hostListThatDoesNotDecryptFallsBackToTheBuiltInServer() throws Exception {
        // The real host list is read with a different DES key, so it cannot be decrypted.
        AppHost.launch(AppHost.server().hostListUrl(), "another-des-key!");
        AppHost.pump(() -> FALLBACK.equals(SPUtils.getString(RuntimeEnvironment.getApplication(), "host_url_key", null)));
        assertEquals(FALLBACK, HQHttp.getServerUrl());
    }

    @Test
    public void proxyApplicationNamedInMetaDataGetsTheLifecycle() {
        // With the proxy named in meta-data, FApplication is expected to pass attach, create and
        // configuration changes to it in that order, as ProxyRecorder.CALLS records.
        AppHost.setMetaData("FApplication", ".ProxyRecorder");
        FApplication app = new FApplication();
        app.attachBaseContext(RuntimeEnvironment.getApplication().getBaseContext());
        app.onCreate();
        app.onConfigurationChanged(new Configuration());
        assertEquals(List.of("attach", "create", "configuration"), ProxyRecorder.CALLS);
    }
}
