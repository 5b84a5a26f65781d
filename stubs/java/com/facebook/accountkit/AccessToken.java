/*
 * Stand-in for AccessToken of com.facebook.android:account-kit-sdk (replaced, see AccountKit): a
 * signed-in number's token, in the format described in AccountKit.
 */
package com.facebook.accountkit;

public final class AccessToken {

    private final String token;

    AccessToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
