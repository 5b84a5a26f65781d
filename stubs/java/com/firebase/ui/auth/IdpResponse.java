/*
 * Stand-in for IdpResponse of com.firebaseui:firebase-ui-auth (not served here): what the sign-in
 * screen returned. No result Intent (the user backed out) gives null; an Intent with the error
 * extra gives that error.
 */
package com.firebase.ui.auth;

import android.content.Intent;

public class IdpResponse {

    static final String EXTRA_ERROR = "com.firebase.ui.auth.error";

    private final FirebaseUiException error;

    private IdpResponse(FirebaseUiException error) {
        this.error = error;
    }

    public static IdpResponse fromResultIntent(Intent resultIntent) {
        if (resultIntent == null) {
            return null;
        }
        return new IdpResponse(resultIntent.hasExtra(EXTRA_ERROR)
                ? new FirebaseUiException(resultIntent.getIntExtra(EXTRA_ERROR, ErrorCodes.UNKNOWN_ERROR)) : null);
    }

    public FirebaseUiException getError() {
        return error;
    }
}
