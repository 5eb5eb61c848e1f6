/*
 * Drives the registration, change-password and forgot-password dialogs by typing into and tapping
 * their views by resource name. After each step it checks the toasts, dialogs, Unity messages and
 * saved user list that follow. Each test begins at the login dialog that loginDialog() returns.
 * register() carries a valid account past the agreement box to the account-info dialog, and fill()
 * reuses one register dialog, so each later rule case types over the one before it. Accounts a
 * test logs in with are first added to server, and Unity results are read as semicolon-separated
 * fields.
 */
package com.alsalin.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alsalin.sdk.common.DataTool;
import com.alsalin.sdk.ui.AccountChangePsdDialog;
import com.alsalin.sdk.ui.AccountInfoDialog;
import com.alsalin.sdk.ui.AccountLoginDialog;
import com.alsalin.sdk.ui.AccountRegisterDialog;
import com.alsalin.sdk.ui.BindEmailDialog;
import com.alsalin.sdk.ui.ToastDialog;
import com.alsalin.sdk.ui.UserProtocolDialog;
import com.alsalin.sdk.ui.data.Constants;

import org.junit.Test;

/** Register (with the agreement pages), change password, forgot password. */
public class RegisterTest extends HostedApp {

    /**
     * All three fields are typed before submitting, so every call overwrites what the previous
     * call left in the same dialog, and passing empty strings clears them.
     */
    private void fill(AccountRegisterDialog dialog, String account, String password, String again) {
        AppHost.type(dialog, "hq_register_account", account);
        AppHost.type(dialog, "hq_register_password", password);
        AppHost.type(dialog, "hq_register_password_again", again);
        AppHost.tap(dialog, "hq_register_go_game");
    }

    /**
     * The agreement box is ticked before filling, so submitting registers at once instead of
     * stopping at the agreement prompt the rules test reaches; the account-info dialog that
     * follows is returned.
     */
    private AccountInfoDialog register(String account, String password) {
        AppHost.tap(loginDialog(), "hq_login_new_regiser");
        AccountRegisterDialog dialog = AppHost.await(AccountRegisterDialog.class);
        ((CheckBox) AppHost.view(dialog, "hq_agree_cb")).setChecked(true);
        fill(dialog, account, password, password);
        return AppHost.await(AccountInfoDialog.class);
    }

    @Test
    public void registerShowsTheAccountThenSkipLogsIn() {
        AccountInfoDialog info = register("newuser1", "secret1");
        // The info dialog shows each value right after a label constant, so the expected text is
        // the constant followed directly by what was typed.
        assertEquals(Constants.HQ_NORMAL_ACCOUNT + "newuser1", ((TextView) AppHost.view(info, "hq_account_info_account")).getText().toString());
        assertEquals(Constants.HQ_NORMAL_PASSWORD + "secret1", ((TextView) AppHost.view(info, "hq_account_info_password")).getText().toString());
        // Tapping hq_right_tv leaves the info dialog and logs in with the new account.
        AppHost.tap(info, "hq_right_tv");
        // Field 2 of the login result is the account name followed by a comma, and the account
        // then heads DataTool's saved user list.
        assertEquals("newuser1,", AppHost.awaitUnity("OnLoginResult").split(";")[2]);
        assertEquals("newuser1", DataTool.getUserInfo().get(0).username);
    }

    @Test
    public void registerThenBindOpensTheEmailBinding() {
        AccountInfoDialog info = register("newuser2", "secret2");
        // Choosing to bind from the info dialog opens BindEmailDialog under the bind-email title.
        AppHost.tap(info, "hq_account_info_bind");
        BindEmailDialog bind = AppHost.await(BindEmailDialog.class);
        assertEquals(Constants.BIND_EMAIL, ((TextView) AppHost.view(bind, "hq_title")).getText().toString());
    }

    @Test
    public void registerRulesAreCheckedInOrderAndTheAgreementIsAsked() {
        // The agreement box is left unticked here, so every rule is checked before the agreement
        // is asked for.
        AppHost.tap(loginDialog(), "hq_login_new_regiser");
        AccountRegisterDialog dialog = AppHost.await(AccountRegisterDialog.class);
        // Each fill breaks one rule while passing all the rules before it, so the toast shows the
        // order: empty fields, an account with '#', a password under six characters, a password
        // with a space, then a repeat that differs.
        fill(dialog, "", "", "");
        AppHost.awaitToast(Constants.COMPLETE_INFO);
        fill(dialog, "ab#", "secret3", "secret3");
        AppHost.awaitToast(Constants.ACCOUNT_RULE);
        fill(dialog, "newuser3", "abc", "abc");
        AppHost.awaitToast(Constants.PASSWORD_LENGTH_LESS_6);
        fill(dialog, "newuser3", "sec ret3", "sec ret3");
        AppHost.awaitToast(Constants.PSD_RULE);
        fill(dialog, "newuser3", "secret3", "secret4");
        AppHost.awaitToast(Constants.NOT_EQUAL);
        fill(dialog, "newuser3", "secret3", "secret3");
        // With every rule met but the box unticked, a ToastDialog asks for agreement instead of
        // registering. Confirming it ticks the register dialog's box, and only the next submit
        // registers.
        ToastDialog agree = AppHost.await(ToastDialog.class);
        assertEquals(Constants.AGREE_HQ_PRO, ((TextView) AppHost.view(agree, "hq_toast_content")).getText().toString());
        AppHost.tap(agree, "hq_alert_ok");
        assertTrue(((CheckBox) AppHost.view(dialog, "hq_agree_cb")).isChecked());
        AppHost.tap(dialog, "hq_register_go_game");
        // The info dialog is cancelled rather than skipped; logging out then brings the login
        // dialog back for a second registration.
        AppHost.await(AccountInfoDialog.class).cancel();

        // Registering the same account again is refused with the server's own message, not a
        // Constants text.
        activity.logout(1);
        AppHost.tap(loginDialog(), "hq_login_new_regiser");
        AccountRegisterDialog again = AppHost.await(AccountRegisterDialog.class);
        ((CheckBox) AppHost.view(again, "hq_agree_cb")).setChecked(true);
        fill(again, "newuser3", "secret3", "secret3");
        AppHost.awaitToast("account exists");
    }

    @Test
    public void agreementLinksOpenTheirPages() {
        AppHost.tap(loginDialog(), "hq_login_new_regiser");
        AccountRegisterDialog dialog = AppHost.await(AccountRegisterDialog.class);
        // The agreement text holds exactly two clickable spans, taken in the order getSpans
        // returns them. The first is expected to open the user protocol page and the second the
        // privacy page, each checked for the URL loaded in its WebView and for its title.
        TextView agreement = AppHost.view(dialog, "hq_register_agree_servers");
        ClickableSpan[] links = ((Spanned) agreement.getText()).getSpans(0, agreement.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        String[][] pages = {{Constants.USER_PROTOCOL, Constants.USER_REGISTER_PROTORL}, {Constants.USER_PRIVACY_PROTOCOL, Constants.USER_PRIVACY_PROTORL}};
        for (int i = 0; i < 2; i++) {
            links[i].onClick(agreement);
            UserProtocolDialog page = AppHost.await(UserProtocolDialog.class);
            assertEquals(pages[i][0], shadowOf((WebView) AppHost.view(page, "upActivityView")).getLastLoadedUrl());
            assertEquals(pages[i][1], ((TextView) AppHost.view(page, "hq_title")).getText().toString());
            // Each page is cancelled so that the next await finds the page opened by the following
            // link.
            page.cancel();
        }
    }

    @Test
    public void changePasswordChecksItsRulesThenOpensTheLoginWithTheAccount() {
        // The account is logged in and then out before the change; after the change the saved user
        // list is expected to be empty.
        server.addAccount("changer1", "secret1", "c1@example.com");
        // The dialog is kept so that the login dialog reopened after the change can be told apart
        // from it.
        AccountLoginDialog login = typeLogin("changer1", "secret1");
        AppHost.awaitUnity("OnLoginResult");
        activity.logout(1);

        AppHost.tap(loginDialog(), "hq_login_change_password");
        AccountChangePsdDialog dialog = AppHost.await(AccountChangePsdDialog.class);
        // Each row holds the account, old password, new password, repeat and expected toast. Rows
        // run in order on one dialog, each breaking a rule the earlier rows passed. The wrong old
        // password is reported by the server, and only the last row succeeds.
        String[][] cases = {
                {"", "", "", "", Constants.COMPLETE_INFO},
                {"changer1", "secret1", "abc", "abc", Constants.PASSWORD_LENGTH_LESS_6},
                {"changer1", "secret1", "new pass", "new pass", Constants.PSD_RULE},
                {"changer1", "secret1", "newpass1", "newpass2", Constants.NOT_EQUAL},
                {"changer1", "secret1", "secret1", "secret1", Constants.OLD_EQUEAL_NEW},
                {"changer1", "wrong11", "newpass1", "newpass1", "wrong account or password"},
                {"changer1", "secret1", "newpass1", "newpass1", Constants.CHANGE_PASSWORD_SUCCESS}};
        for (String[] c : cases) {
            AppHost.type(dialog, "hq_change_account", c[0]);
            AppHost.type(dialog, "hq_change_old_pasword", c[1]);
            AppHost.type(dialog, "hq_change_new_pasword", c[2]);
            AppHost.type(dialog, "hq_change_new_pasword_again", c[3]);
            AppHost.tap(dialog, "hq_change_ok");
            AppHost.awaitToast(c[4]);
        }
        // A successful change replaces the earlier login dialog with a new one, so the wait needs
        // a showing login dialog that is not the instance captured before.
        AppHost.pump(() -> AppHost.showing(AccountLoginDialog.class) != login && AppHost.showing(AccountLoginDialog.class) != null);
        AccountLoginDialog reopened = AppHost.showing(AccountLoginDialog.class);
        // The reopened dialog comes with the account filled in, so only the new password is typed.
        assertEquals("changer1", ((TextView) AppHost.view(reopened, "hq_et_editspinner")).getText().toString());
        assertTrue(DataTool.getUserInfo().isEmpty());
        AppHost.type(reopened, "hq_login_password", "newpass1");
        AppHost.tap(reopened, "hq_login_go_game");
        // The index 1 asks for the OnLoginResult that follows the one produced by the login before
        // the change.
        assertEquals("changer1,", AppHost.awaitUnity("OnLoginResult", 1).split(";")[2]);
    }

    @Test
    public void forgotPasswordResetsByEmailCodeAndClosesAll() {
        // The forgot-password link reuses BindEmailDialog, shown under the find-password title.
        server.addAccount("forgot1", "secret1", "f1@example.com");
        AccountLoginDialog login = loginDialog();
        AppHost.tap(login, "hq_login_forget_password");
        BindEmailDialog dialog = AppHost.await(BindEmailDialog.class);
        assertEquals(Constants.EMAIL_FIND_PASSWORD, ((TextView) AppHost.view(dialog, "hq_title")).getText().toString());
        AppHost.type(dialog, "hq_email_bind_emial", "f1@example.com");
        // Submitting with only the email, before any code has been sent, is refused as incomplete.
        AppHost.tap(dialog, "hq_email_bind_ok");
        AppHost.awaitToast(Constants.COMPLETE_INFO);
        AppHost.tap(dialog, "hq_bind_email_send_code");
        // The server records the code it sends for the address; the wait lets the send finish
        // before the code is read back and typed.
        AppHost.pump(() -> server.codeFor("f1@example.com") != null);
        AppHost.type(dialog, "hq_bind_email_vertify_code", server.codeFor("f1@example.com"));
        AppHost.tap(dialog, "hq_email_bind_ok");
        // A correct code ends in a ToastDialog telling the person to look at their email.
        // Confirming it closes that toast, the binding dialog and the login dialog together.
        ToastDialog done = AppHost.await(ToastDialog.class);
        assertEquals(Constants.LOOK_EMAIL, ((TextView) AppHost.view(done, "hq_toast_content")).getText().toString());
        AppHost.tap(done, "hq_alert_ok");
        assertFalse(dialog.isShowing() || login.isShowing() || done.isShowing());

        // After the reset, the old password no longer logs in.
        typeLogin("forgot1", "secret1");
        AppHost.awaitToast("wrong account or password");
    }
}
