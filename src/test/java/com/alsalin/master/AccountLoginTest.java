/*
 * Drives the account login flow end to end through the running activity and the local account
 * server that HostedApp starts before each test. Each test checks what reached Unity, which toasts
 * showed, the saved accounts and the auto-login record. Most tests log in by typing into the
 * account dialog with typeLogin and read the Unity reply with AppHost.awaitUnity. When one test
 * logs in several times, awaitUnity's skip argument picks the second or third OnLoginResult.
 * AppHost.reset in tearDown clears the process-wide SDK state, so each test begins logged out.
 */
package com.alsalin.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.alsalin.sdk.common.DataTool;
import com.alsalin.sdk.common.HQHttp;
import com.alsalin.sdk.common.MD5Util;
import com.alsalin.sdk.data.BaseData;
import com.alsalin.sdk.data.HQUserData;
import com.alsalin.sdk.data.LoginResultData;
import com.alsalin.sdk.data.UserInfoEntity;
import com.alsalin.sdk.db.HQDBAdapter;
import com.alsalin.sdk.handler.ActionHelper;
import com.alsalin.sdk.handler.CommonLoginResponseHandler;
import com.alsalin.sdk.ui.AccountLoginDialog;
import com.alsalin.sdk.ui.BindEmailDialog;
import com.alsalin.sdk.ui.WaitPorgressDialog;
import com.alsalin.sdk.ui.data.Constants;
import com.alsalin.sdk.ui.util.ProgressUtils;
import com.alsalin.sdk.ui.util.SPUtils;
import com.alsalin.sdk.ui.view.EditSpinner;
import com.bribenex.sdk.hq.HQSdk;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Account login, saved accounts and auto-login, e-mail binding after login. */
public class AccountLoginTest extends HostedApp {

    @Test
    public void accountLoginReportsToUnityAndSavesTheAccount() throws Exception {
        // The account must exist on the server before typing, because the login request is checked
        // against it.
        server.addAccount("player01", "secret1", "p1@example.com");
        typeLogin("player01", "secret1");
        // The reply is split on ";". Field 0 is the fixed channel text and field 2 is the name
        // followed by a comma. Fields 1 and 3 must both be non-empty.
        String[] result = AppHost.awaitUnity("OnLoginResult").split(";");
        assertEquals("1122", result[0]);
        assertEquals("player01,", result[2]);
        assertFalse(result[1].isEmpty() || result[3].isEmpty());
        assertFalse(ShadowToast.showedToast(Constants.NETWORK_ERROR));
        UserInfoEntity saved = DataTool.getUserInfo().get(0);
        assertEquals("player01", saved.username);
        // The saved password is the MD5 of what was typed, not the plain text.
        assertEquals(MD5Util.md5("secret1"), saved.password);
        // A later UnityLogin uses the record under "auto_login_key" to log in without the dialog.
        HQUserData autoLogin = SPUtils.getObject(activity, "auto_login_key");
        assertEquals("player01", autoLogin.strName);
        // Field 3 of the reply must never appear in any message logged under the "HQSDK" tag.
        assertTrue(ShadowLog.getLogsForTag("HQSDK").stream().noneMatch(l -> l.msg.contains(result[3])));
    }

    @Test
    public void emptyFieldOrWrongPasswordIsRefusedWithAToast() throws Exception {
        server.addAccount("player02", "secret2", "p2@example.com");
        // An empty password is refused on the device with the COMPLETE_INFO toast, and the dialog
        // stays open for the second try.
        AccountLoginDialog dialog = typeLogin("player02", "");
        AppHost.awaitToast(Constants.COMPLETE_INFO);
        AppHost.type(dialog, "hq_login_password", "wrong1");
        AppHost.tap(dialog, "hq_login_go_game");
        // A wrong password goes to the server, and its refusal text comes back as a toast.
        AppHost.awaitToast("wrong account or password");
        assertTrue(dialog.isShowing());
        // Neither refusal sends anything at all to Unity.
        assertTrue(AppHost.unity().isEmpty());
    }

    @Test
    public void savedLoginLogsInAgainWithoutDialogAndGetsANewToken() throws Exception {
        server.addAccount("player03", "secret3", "p3@example.com");
        typeLogin("player03", "secret3");
        String[] first = AppHost.awaitUnity("OnLoginResult").split(";");
        // The second UnityLogin finds the saved login and logs in without showing the dialog.
        activity.UnityLogin(1);
        String[] second = AppHost.awaitUnity("OnLoginResult", 1).split(";");
        assertNull(AppHost.showing(AccountLoginDialog.class));
        // Field 1 stays the same across both logins of the account, while field 3 changes.
        assertEquals(first[1], second[1]);
        assertEquals("player03,", second[2]);
        assertNotEquals(first[3], second[3]);
    }

    @Test
    public void expiredSavedLoginOpensTheDialog() throws Exception {
        server.addAccount("player04", "secret4", "p4@example.com");
        typeLogin("player04", "secret4");
        AppHost.awaitUnity("OnLoginResult");
        // Adding the same name again with a new password makes the saved password stale, so the
        // automatic login is refused.
        server.addAccount("player04", "changed4", "p4@example.com");
        activity.UnityLogin(1);
        AppHost.awaitToast(Constants.LOGIN_EXPIRE);
        AppHost.await(AccountLoginDialog.class);
        // An expired login removes the saved account, and Unity still holds only the first login's
        // reply.
        assertTrue(DataTool.getUserInfo().isEmpty());
        assertEquals(1, AppHost.unity().size());
    }

    @Test
    public void savedLoginThatCannotRunOpensTheDialog() throws Exception {
        server.addAccount("player09", "secret9", "p9@example.com");
        typeLogin("player09", "secret9");
        AppHost.awaitUnity("OnLoginResult");
        // Binding port 0 takes a free port. Closing the socket at the end of the try leaves
        // nothing listening there, so requests to that URL fail.
        try (ServerSocket closed = new ServerSocket(0)) {
            HQHttp.setServerUrl("http://127.0.0.1:" + closed.getLocalPort() + "/sdk_service/");
        }
        activity.UnityLogin(1);
        AppHost.awaitToast(Constants.NETWORK_ERROR);
        // Unlike the expired case, a network failure keeps the saved account. Cancelling this
        // dialog means the later await can only be met by a dialog the second UnityLogin opens.
        AppHost.await(AccountLoginDialog.class).cancel();
        assertEquals("player09", DataTool.getUserInfo().get(0).username);

        // An auto-login record with a name but no password is not used, so UnityLogin falls back
        // to the dialog.
        HQUserData noPassword = new HQUserData();
        noPassword.strName = "player09";
        SPUtils.setObject(activity, "auto_login_key", noPassword);
        activity.UnityLogin(1);
        AppHost.await(AccountLoginDialog.class);
    }

    @Test
    public void answerWithoutErrorIdIsAParseError() {
        List<LoginResultData> results = new ArrayList<>();
        // The handler's loginResultData is overridden to return null whatever the answer holds.
        new CommonLoginResponseHandler(ActionHelper.LOGIN, "login", (tag, result, user) -> results.add(result)) {
            @Override
            public BaseData loginResultData(JSONObject rootObj, String rawJsonData) {
                return null;
            }
        }.onSuccess(200, null, "{}", null);
        // onSuccess with "{}" calls the listener exactly once, with a null result.
        assertEquals(Collections.singletonList(null), results);
    }

    @Test
    public void cancelledProgressIsBuiltAfreshForTheNextScreen() {
        // ProgressUtils is a single instance shared across screens, and it keeps the dialog it
        // last built.
        ProgressUtils.getInstance().showProgressDialog(activity, null);
        WaitPorgressDialog first = AppHost.await(WaitPorgressDialog.class);
        first.cancel();
        Activity next = Robolectric.buildActivity(Activity.class).setup().get();
        ProgressUtils.getInstance().showProgressDialog(next, null);
        WaitPorgressDialog shown = AppHost.await(WaitPorgressDialog.class);
        // A different dialog object shows on the second activity, so the cancelled one was not
        // reused.
        assertNotSame(first, shown);
    }

    @Test
    public void switchFlagIsReadByOpenId() {
        UserInfoEntity info = new UserInfoEntity();
        info.openid = "open-sw";
        info.username = "sw01";
        info.expires_in = 7200L;
        // The stored row has isSw set to 1. checkSw looks rows up by openid, so an unknown openid
        // gives false.
        info.isSw = 1;
        HQDBAdapter adapter = new HQDBAdapter(activity);
        adapter.insertUser(info);
        assertTrue(adapter.checkSw("open-sw"));
        assertFalse(adapter.checkSw("open-other"));
        // close releases the database the adapter opened.
        adapter.close();
    }

    @Test
    public void savedAccountsArePickedAndDeletedInTheDropDown() throws Exception {
        server.addAccount("player05", "secret5", "p5@example.com");
        server.addAccount("player06", "secret6", "p6@example.com");
        typeLogin("player05", "secret5");
        AppHost.awaitUnity("OnLoginResult");
        // Logging out between the two logins leaves both accounts saved, with the newest first.
        activity.logout(1);
        typeLogin("player06", "secret6");
        AppHost.awaitUnity("OnLoginResult", 1);

        // switchAccount opens the account dialog, whose drop-down lists the saved accounts.
        HQSdk.getInstance().switchAccount(activity);
        AccountLoginDialog dialog = AppHost.await(AccountLoginDialog.class);
        EditSpinner spinner = AppHost.view(dialog, "hq_login_account");
        // The EditSpinner keeps its ListView in a private field named listView, which is read here
        // by reflection.
        ListView rows = (ListView) AppHost.get(spinner, "listView");
        assertEquals("player06", DataTool.getUserInfo().get(0).username);

        // Row 0 is player06, the newest account. Building its view gives the delete icon to click.
        View row = rows.getAdapter().getView(0, null, rows);
        row.findViewById(activity.getResources().getIdentifier("hq_iv_adapterlayout_delete", "id", activity.getPackageName())).performClick();
        // Deleting asks for confirmation in an alert, and the deletion is waited for with pump
        // rather than checked at once.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.pump(() -> DataTool.getUserInfo().size() == 1);
        assertEquals("player05", DataTool.getUserInfo().get(0).username);
        // Deleting the account the auto-login record belonged to also clears that record.
        assertNull(SPUtils.getObject(activity, "auto_login_key"));

        // Picking a saved account fills in its name and hides the password field in favour of
        // hq_login_account1. The login then succeeds with no password typed, and the third
        // OnLoginResult (skip 2) is for player05.
        rows.performItemClick(null, 0, 0);
        assertEquals("player05", spinner.getText());
        EditText password = AppHost.view(dialog, "hq_login_password");
        assertEquals(View.GONE, password.getVisibility());
        assertEquals(View.VISIBLE, AppHost.view(dialog, "hq_login_account1").getVisibility());
        AppHost.tap(dialog, "hq_login_go_game");
        assertEquals("player05,", AppHost.awaitUnity("OnLoginResult", 2).split(";")[2]);
    }

    @Test
    public void loginWithoutEmailBindsOneWithACode() throws Exception {
        // An account with no e-mail gets BindEmailDialog after login instead of an immediate Unity
        // reply.
        server.addAccount("player07", "secret7", null);
        typeLogin("player07", "secret7");
        BindEmailDialog bind = AppHost.await(BindEmailDialog.class);
        AppHost.type(bind, "hq_email_bind_emial", "not-an-email");
        AppHost.tap(bind, "hq_bind_email_send_code");
        // A malformed address is refused with EMAIL_ERROR, and the field is emptied.
        AppHost.awaitToast(Constants.EMAIL_ERROR);
        assertEquals("", ((EditText) AppHost.view(bind, "hq_email_bind_emial")).getText().toString());

        AppHost.type(bind, "hq_email_bind_emial", "p7@example.com");
        AppHost.tap(bind, "hq_bind_email_send_code");
        // The test waits until the server holds a code for the address and until the send button
        // is disabled.
        AppHost.pump(() -> server.codeFor("p7@example.com") != null);
        AppHost.pump(() -> !((Button) AppHost.view(bind, "hq_bind_email_send_code")).isEnabled());
        AppHost.type(bind, "hq_bind_email_vertify_code", server.codeFor("p7@example.com"));
        // Entering the server's code and confirming reports the login to Unity and closes the
        // dialog.
        AppHost.tap(bind, "hq_email_bind_ok");
        assertEquals("player07,", AppHost.awaitUnity("OnLoginResult").split(";")[2]);
        assertFalse(bind.isShowing());

        activity.logout(1);
        typeLogin("player07", "secret7");
        AppHost.awaitUnity("OnLoginResult", 1);
        // Once an address is bound, the next login of the same account shows no binding dialog.
        assertNull(AppHost.showing(BindEmailDialog.class));
    }

    @Test
    public void skippingTheEmailBindStillLogsIn() throws Exception {
        server.addAccount("player08", "secret8", null);
        typeLogin("player08", "secret8");
        BindEmailDialog bind = AppHost.await(BindEmailDialog.class);
        // Tapping hq_right_tv leaves the binding step without an address, and the login is still
        // reported.
        AppHost.tap(bind, "hq_right_tv");
        assertEquals("player08,", AppHost.awaitUnity("OnLoginResult").split(";")[2]);
    }
}
