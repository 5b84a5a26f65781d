/*
 * Stand-in for AccountKitError of com.facebook.android:account-kit-sdk (replaced, see AccountKit):
 * why a request or a sign-in failed.
 */
package com.facebook.accountkit;

public final class AccountKitError {

    public enum Type {
        NOT_LOGGED_IN("Nobody is signed in"),
        LOGIN_NOT_KEPT("The sign-in could not be kept");

        private final String message;

        Type(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }

    private final Type errorType;

    public AccountKitError(Type errorType) {
        this.errorType = errorType;
    }

    public Type getErrorType() {
        return errorType;
    }
}
