/*
 * Keeps just the client id; requestEmail is ignored.
 */
package com.google.android.gms.auth.api.signin;

/**
 * Stand-in for Google Sign-In's options: keeps the client id the ID token is asked for.
 */
public class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(null);
    final String clientId;

    private GoogleSignInOptions(String clientId) {
        this.clientId = clientId;
    }

    public static class Builder {
        private String clientId;

        public Builder(GoogleSignInOptions options) {
            this.clientId = options.clientId;
        }

        public Builder requestIdToken(String clientId) {
            this.clientId = clientId;
            return this;
        }

        public Builder requestEmail() {
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(clientId);
        }
    }
}
