/*
 * Stand-in for AuthUI of com.firebaseui:firebase-ui-auth, which no registry serves here. Sign-in is
 * a service this project does not rebuild: the sign-in Intent opens this stand-in's own phone
 * screen (PhoneSignInActivity), which offers phone sign-in only, whatever providers are given, and
 * signs the number in with the stand-in FirebaseAuth. The Intent is made with the context the
 * served FirebaseApp was initialised with.
 */
package com.firebase.ui.auth;

import android.content.Intent;

import com.google.firebase.FirebaseApp;

import java.util.List;

public class AuthUI {

    private static final AuthUI INSTANCE = new AuthUI();

    public static AuthUI getInstance() {
        return INSTANCE;
    }

    public SignInIntentBuilder createSignInIntentBuilder() {
        return new SignInIntentBuilder();
    }

    public static class IdpConfig {

        private IdpConfig() {
        }

        public static class PhoneBuilder {

            public IdpConfig build() {
                return new IdpConfig();
            }
        }
    }

    public static class SignInIntentBuilder {

        private int theme;

        public SignInIntentBuilder setAvailableProviders(List<IdpConfig> providers) {
            return this;
        }

        public SignInIntentBuilder setTheme(int theme) {
            this.theme = theme;
            return this;
        }

        public Intent build() {
            return new Intent(FirebaseApp.getInstance().getApplicationContext(), PhoneSignInActivity.class)
                    .putExtra(PhoneSignInActivity.EXTRA_THEME, theme);
        }
    }
}
