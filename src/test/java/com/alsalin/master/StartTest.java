package com.alsalin.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alsalin.sdk.common.HQHttp;
import com.bribenex.sdk.FApplication;
import com.bribenex.sdk.SDK;
import com.bribenex.sdk.hq.HQPay;
import com.bribenex.sdk.hq.HQUser;
import com.bribenex.sdk.components.FPay;
import com.bribenex.sdk.components.FUser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 1: the app starts from the manifest and finds its account server. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @After
    public void tearDown() throws Exception {
        AppHost.reset();
    }

    @Test
    public void startBuildsComponentsAndFindsTheServerFromTheHostList() throws Exception {
        MainActivity activity = AppHost.start().get();
        assertTrue(RuntimeEnvironment.getApplication() instanceof FApplication);
        assertTrue(AppHost.get(FUser.getInstance(), "userComponent") instanceof HQUser);
        assertTrue(AppHost.get(FPay.getInstance(), "payComponent") instanceof HQPay);
        assertEquals(AppHost.server().baseUrl() + "/sdk_service/", HQHttp.getServerUrl());
        assertEquals("1122", activity.GetChannelId());
        assertEquals("1001", SDK.getInstance().getGameID());
    }
}
