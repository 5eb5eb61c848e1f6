/*
 * Covers logins that end as visitor accounts and binding an email to a visitor or a third-party
 * account. visitorDialog() starts a login that shows a MessageDialog, waits until a visitor openid
 * is saved under visit_open_id, and returns the dialog. Its left button logs in as a visitor, and
 * its right button opens EmailRegisterDialog. bindEmail() has the test server send a code, reads
 * it back with codeFor, ticks the agreement box and submits. The last tests query and remove
 * bindings through HQPaySDK callbacks.
 */
package com.alsalin.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;

import com.alsalin.sdk.HQPaySDK;
import com.alsalin.sdk.ui.EmailRegisterDialog;
import com.alsalin.sdk.ui.MessageDialog;
import com.alsalin.sdk.ui.data.Constants;
import com.alsalin.sdk.ui.util.SPUtils;
import com.google.android.gms.auth.api.signin.GoogleSignIn;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Visitor login, visitor and third-party binding, unbind and bind queries. */
public class VisitorTest extends HostedApp {

    private MessageDialog visitorDialog(int type) {
        activity.UnityLogin(type);
        MessageDialog dialog = AppHost.await(MessageDialog.class);
        // The openid can be saved after the dialog is already showing; waiting for it lets callers
        // read it before tapping a button.
        AppHost.pump(() -> SPUtils.getString(activity, "visit_open_id", null) != null);
        return dialog;
    }

    /**
     * All four fields are typed before submitting, so each call overwrites the previous call's
     * values in the same dialog.
     */
    private void fill(EmailRegisterDialog dialog, String email, String code, String password, String again) {
        AppHost.type(dialog, "hq_register_email_et", email);
        AppHost.type(dialog, "hq_vertify_code", code);
        AppHost.type(dialog, "hq_register_password", password);
        AppHost.type(dialog, "hq_register_password_again", again);
        AppHost.tap(dialog, "hq_register_go_game");
    }

    private void bindEmail(EmailRegisterDialog dialog, String email) {
        AppHost.type(dialog, "hq_register_email_et", email);
        AppHost.tap(dialog, "hq_send_code");
        // The code can be read only after the send request has reached the server.
        AppHost.pump(() -> server.codeFor(email) != null);
        ((CheckBox) AppHost.view(dialog, "hq_agree_cb")).setChecked(true);
        fill(dialog, email, server.codeFor(email), "secret1", "secret1");
    }

    private void googleLogin(String id) {
        // Logs in with Google by answering the sign-in screen with an id and a token built from
        // it, then waits for the login result.
        activity.UnityLogin(3);
        AppHost.pump(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(screen.intent, Activity.RESULT_OK,
                new Intent().putExtra(GoogleSignIn.EXTRA_ID, id).putExtra(GoogleSignIn.EXTRA_ID_TOKEN, "token-" + id));
        AppHost.awaitUnity("OnLoginResult");
    }

    @Test
    public void visitorLoginReportsTheVisitorOpenid() {
        MessageDialog dialog = visitorDialog(99);
        String openId = SPUtils.getString(activity, "visit_open_id", null);
        AppHost.tap(dialog, "hq_alert_left");
        String[] result = AppHost.awaitUnity("OnLoginResult").split(";");
        // Field 0 is the channel id, field 1 the saved openid and field 2 the login type passed
        // in.
        assertEquals("1122", result[0]);
        assertEquals(openId, result[1]);
        assertEquals("99", result[2]);
    }

    @Test
    public void otherLoginTypesAreVisitorsAndReuseTheCachedOpenid() {
        AppHost.tap(visitorDialog(99), "hq_alert_left");
        String first = AppHost.awaitUnity("OnLoginResult").split(";")[1];
        activity.logout(1);
        // Type 5 also gets the visitor dialog, and after the logout it reports the same openid as
        // the first login.
        AppHost.tap(visitorDialog(5), "hq_alert_left");
        assertEquals(first, AppHost.awaitUnity("OnLoginResult", 1).split(";")[1]);
    }

    @Test
    public void visitorBindsAnEmailAccountAndLogsIn() {
        MessageDialog dialog = visitorDialog(99);
        String openId = SPUtils.getString(activity, "visit_open_id", null);
        AppHost.tap(dialog, "hq_alert_right");
        bindEmail(AppHost.await(EmailRegisterDialog.class), "v1@example.com");
        String[] result = AppHost.awaitUnity("OnLoginResult").split(";");
        // After binding, the login keeps the visitor's openid, and field 2 becomes the email
        // followed by a comma, as for account logins.
        assertEquals(openId, result[1]);
        assertEquals("v1@example.com,", result[2]);
    }

    @Test
    public void emailRegisterRulesAreChecked() {
        AppHost.tap(visitorDialog(99), "hq_alert_right");
        EmailRegisterDialog dialog = AppHost.await(EmailRegisterDialog.class);
        // The email format is checked before the code, an empty code counts as incomplete, and
        // then the passwords must match. The box is ticked before the last try, so the server is
        // reached and rejects a code it never sent.
        fill(dialog, "v2-at-example.com", "123456", "secret1", "secret1");
        AppHost.awaitToast(Constants.EMAIL_ERROR);
        fill(dialog, "v2@example.com", "", "secret1", "secret1");
        AppHost.awaitToast(Constants.COMPLETE_INFO);
        fill(dialog, "v2@example.com", "123456", "secret1", "secret2");
        AppHost.awaitToast(Constants.NOT_EQUAL);
        ((CheckBox) AppHost.view(dialog, "hq_agree_cb")).setChecked(true);
        fill(dialog, "v2@example.com", "123456", "secret1", "secret1");
        AppHost.awaitToast("wrong code");
        // None of these attempts logs in.
        assertTrue(AppHost.unity().isEmpty());
    }

    @Test
    public void gameBindOfAVisitorNeedsItsOpenid() {
        // With an empty openid, binding opens no dialog; with one given, the binding logs in under
        // that openid.
        activity.bind(99, "");
        AppHost.settle();
        assertNull(AppHost.showing(EmailRegisterDialog.class));
        activity.bind(99, "visitor-42");
        bindEmail(AppHost.await(EmailRegisterDialog.class), "v3@example.com");
        String[] result = AppHost.awaitUnity("OnLoginResult").split(";");
        assertEquals("visitor-42", result[1]);
        assertEquals("v3@example.com,", result[2]);
    }

    @Test
    public void thirdPartyBindSendsTheEmailToTheServer() {
        googleLogin("g-bind");
        // Binds an email while logged in with Google. Unlike bindEmail, the agreement box is not
        // ticked here. Success shows as the dialog closing, the server receiving the email, and a
        // log line under the HQSDK tag.
        activity.bind(3, "g-bind");
        EmailRegisterDialog dialog = AppHost.await(EmailRegisterDialog.class);
        AppHost.type(dialog, "hq_register_email_et", "g1@example.com");
        AppHost.tap(dialog, "hq_send_code");
        AppHost.pump(() -> server.codeFor("g1@example.com") != null);
        fill(dialog, "g1@example.com", server.codeFor("g1@example.com"), "secret1", "secret1");
        AppHost.pump(() -> !dialog.isShowing());
        assertEquals("g1@example.com", server.lastParams().get("email"));
        assertTrue(ShadowLog.getLogsForTag("HQSDK").stream().anyMatch(l -> l.msg.equals("第三方绑定邮箱成功")));
    }

    @Test
    public void unbindAndBindQueryAnswerTheLibraryCaller() {
        googleLogin("g-query");
        AtomicReference<Map<String, String>> binds = new AtomicReference<>();
        // binds stays null unless the code is 1, so the wait passes only on success.
        HQPaySDK.getInstance().queryAccountList(activity, (code, map) -> binds.set(code == 1 ? map : null));
        AppHost.pump(() -> binds.get() != null);
        assertFalse(ShadowToast.showedToast(Constants.NETWORK_ERROR));
        // The Google id is listed under bind_3, for login type 3, and the map has no password
        // entry.
        assertEquals("g-query", binds.get().get("bind_3"));
        assertFalse(binds.get().containsKey("password"));

        AtomicReference<String> unbind = new AtomicReference<>();
        // Unbinding type 3 twice: the first call answers code 1 with its message, the second
        // answers -1 with the server's message. unbind is cleared between the calls so that the
        // second wait sees only the second answer.
        HQPaySDK.getInstance().unBind(activity, 3, (code, msg) -> unbind.set(code + " " + msg));
        AppHost.pump(() -> unbind.get() != null);
        assertEquals("1 解绑成功", unbind.get());
        unbind.set(null);
        HQPaySDK.getInstance().unBind(activity, 3, (code, msg) -> unbind.set(code + " " + msg));
        AppHost.pump(() -> unbind.get() != null);
        assertEquals("-1 not bound", unbind.get());
    }
}
