/*
 * Drives Google and Facebook login by letting activity.UnityLogin start a sign-in screen for a
 * result and answering it through Robolectric with the extras the app reads. Each test then checks
 * the OnLoginResult sent to Unity and the parameters the account server last received. Type 3 is
 * Google and type 2 is Facebook, as field 2 of each result shows. A repeat login of the same type
 * must reuse the cached sign-in without starting a screen, and logout must clear both sign-ins.
 */
package com.alsalin.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alsalin.sdk.ui.AccountLoginDialog;
import com.bribenex.sdk.facebook.HQFaceBookLoginManager;
import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

/** Google login, Facebook login, logout, exit. */
public class ThirdPartyTest extends HostedApp {

    /** The sign-in screen the app started, answered as the person would. */
    private ShadowActivity.IntentForResult answer(int resultCode, Intent data) {
        // Waits until a screen has been started, then takes it off the queue and answers it, so a
        // second call answers the next screen; the screen is returned so its intent can be
        // checked.
        AppHost.pump(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(screen.intent, resultCode, data);
        return screen;
    }

    private Intent google(String id) {
        // The ID token is built from the id, so a test can check the token the server received, as
        // token-g-110 for g-110.
        return new Intent().putExtra(GoogleSignIn.EXTRA_ID, id).putExtra(GoogleSignIn.EXTRA_ID_TOKEN, "token-" + id);
    }

    @Test
    public void googleLoginGoesThroughTheSignInScreenThenTheCachedAccount() {
        activity.UnityLogin(3);
        ShadowActivity.IntentForResult screen = answer(Activity.RESULT_OK, google("g-100"));
        assertEquals(GoogleSignInClient.ACTION_SIGN_IN, screen.intent.getAction());
        assertEquals("YOUR_GOOGLE_CLIENT_ID", screen.intent.getStringExtra(GoogleSignInClient.EXTRA_CLIENT_ID));
        // Result fields used here: [1] stays the same across logins of one account, [2] is the
        // login type, and [3] differs between the two logins.
        String[] first = AppHost.awaitUnity("OnLoginResult").split(";");
        assertEquals("3", first[2]);
        assertEquals("g-100", server.lastParams().get("tpUserId"));

        activity.UnityLogin(3);
        String[] second = AppHost.awaitUnity("OnLoginResult", 1).split(";");
        // The second Google login starts no screen, keeps field 1 and gives a new field 3.
        assertNull(shadowOf(activity).peekNextStartedActivityForResult());
        assertEquals(first[1], second[1]);
        assertFalse(first[3].equals(second[3]));
    }

    @Test
    public void googleTokenTheServerRefusesIsAskedForAgain() {
        activity.UnityLogin(3);
        // The first answer has an id but no ID token. The app starts another screen, and the
        // second answer, carrying the token, is the one the server receives.
        answer(Activity.RESULT_OK, new Intent().putExtra(GoogleSignIn.EXTRA_ID, "g-110"));
        answer(Activity.RESULT_OK, google("g-110"));
        assertEquals("3", AppHost.awaitUnity("OnLoginResult").split(";")[2]);
        assertEquals("token-g-110", server.lastParams().get("tpToken"));
    }

    @Test
    public void googleResultWithoutAccountGivesNoLogin() {
        activity.UnityLogin(3);
        // A cancelled screen sends nothing to Unity; settling first lets any pending message
        // arrive before the check.
        answer(Activity.RESULT_CANCELED, new Intent());
        AppHost.settle();
        assertTrue(AppHost.unity().isEmpty());
    }

    @Test
    public void facebookLoginGoesThroughItsScreenThenTheCurrentToken() {
        activity.UnityLogin(2);
        ShadowActivity.IntentForResult screen = answer(Activity.RESULT_OK,
                new Intent().putExtra(LoginManager.EXTRA_USER_ID, "f-200").putExtra(LoginManager.EXTRA_TOKEN, "fb-token"));
        assertEquals(LoginManager.ACTION_LOGIN, screen.intent.getAction());
        String[] first = AppHost.awaitUnity("OnLoginResult").split(";");
        assertEquals("2", first[2]);
        assertEquals("fb-token", server.lastParams().get("tpToken"));

        activity.UnityLogin(2);
        // The second Facebook login reuses the existing token, so it reports the same openid and
        // starts no screen.
        assertEquals(first[1], AppHost.awaitUnity("OnLoginResult", 1).split(";")[1]);
        assertNull(shadowOf(activity).peekNextStartedActivityForResult());

        // Calling the Facebook login manager directly still starts exactly one screen: getNext
        // finds one, and peek afterwards finds none.
        HQFaceBookLoginManager.getInstance().faceBookLogin(activity);
        assertNotNull(shadowOf(activity).getNextStartedActivityForResult());
        assertNull(shadowOf(activity).peekNextStartedActivityForResult());
    }

    @Test
    public void facebookCancelGivesNoLogin() {
        activity.UnityLogin(2);
        answer(Activity.RESULT_CANCELED, null);
        AppHost.settle();
        assertTrue(AppHost.unity().isEmpty());
    }

    @Test
    public void logoutSignsOutEverywhereAndTheNextLoginShowsTheDialog() {
        activity.UnityLogin(3);
        answer(Activity.RESULT_OK, google("g-300"));
        AppHost.awaitUnity("OnLoginResult");
        // logout(1) reports 1 through OnLogoutResult and clears both the last Google account and
        // the Facebook access token.
        activity.logout(1);
        assertEquals("1", AppHost.awaitUnity("OnLogoutResult"));
        assertNull(GoogleSignIn.getLastSignedInAccount(activity));
        assertNull(AccessToken.getCurrentAccessToken());

        activity.UnityLogin(1);
        AccountLoginDialog dialog = AppHost.await(AccountLoginDialog.class);
        // With both sign-ins cleared, type 1 shows the account dialog. Its Google icon starts the
        // sign-in screen again, and a successful answer logs in and closes the dialog.
        AppHost.tap(dialog, "hq_google_login_ic");
        answer(Activity.RESULT_OK, google("g-300"));
        // The index 1 skips the OnLoginResult from the login before the logout.
        assertEquals("3", AppHost.awaitUnity("OnLoginResult", 1).split(";")[2]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void exitTellsUnity() {
        // exitGame(1) answers Unity with 1 through OnExitResult.
        activity.exitGame(1);
        assertEquals("1", AppHost.awaitUnity("OnExitResult"));
    }
}
