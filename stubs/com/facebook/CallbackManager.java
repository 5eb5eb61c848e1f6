/*
 * Holds one callback, which register replaces, and leaves results with any other request code
 * unhandled.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

/**
 * Stand-in for Facebook's CallbackManager: turns the login screen's result into the registered
 * callback's onSuccess (the token and user id extras become the current AccessToken), onCancel
 * (RESULT_CANCELED) or onError.
 */
public class CallbackManager {
    private FacebookCallback<LoginResult> callback;

    public void register(FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != LoginManager.REQUEST_CODE || callback == null) {
            return false;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            callback.onCancel();
        } else if (data == null || data.getStringExtra(LoginManager.EXTRA_TOKEN) == null) {
            callback.onError(new FacebookException("no access token in the login result"));
        } else {
            String userId = data.getStringExtra(LoginManager.EXTRA_USER_ID);
            AccessToken token = new AccessToken(data.getStringExtra(LoginManager.EXTRA_TOKEN), userId);
            AccessToken.setCurrentAccessToken(token);
            Profile.setCurrentProfile(new Profile(userId, data.getStringExtra(LoginManager.EXTRA_NAME)));
            callback.onSuccess(new LoginResult(token));
        }
        return true;
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
