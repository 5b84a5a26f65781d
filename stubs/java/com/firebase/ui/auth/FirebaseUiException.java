/*
 * Stand-in for FirebaseUiException of com.firebaseui:firebase-ui-auth (not served here): a sign-in
 * error with one of the ErrorCodes.
 */
package com.firebase.ui.auth;

public class FirebaseUiException extends Exception {

    private final int errorCode;

    public FirebaseUiException(int errorCode) {
        super("Sign-in error " + errorCode);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
