package com.alsalin.master;

import com.alsalin.sdk.ui.AccountLoginDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.AccountServer;

/** A test of the app as its users run it: started against the stand-in, afresh for each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class HostedApp {
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;
    protected AccountServer server;

    @Before
    public void setUp() throws Exception {
        controller = AppHost.start();
        activity = controller.get();
        server = AppHost.server();
    }

    @After
    public void tearDown() throws Exception {
        AppHost.reset();
    }

    protected AccountLoginDialog loginDialog() {
        activity.UnityLogin(1);
        return AppHost.await(AccountLoginDialog.class);
    }

    /** Logs in as a person does on the account dialog. */
    protected AccountLoginDialog typeLogin(String name, String password) {
        AccountLoginDialog dialog = loginDialog();
        AppHost.type(dialog, "hq_et_editspinner", name);
        AppHost.type(dialog, "hq_login_password", password);
        AppHost.tap(dialog, "hq_login_go_game");
        return dialog;
    }
}
