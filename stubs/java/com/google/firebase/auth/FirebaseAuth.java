/*
 * Stand-in for FirebaseAuth of com.google.firebase:firebase-auth, which no registry serves here.
 * Sign-in is a service this project does not rebuild: this plain stand-in keeps the user signed in
 * by the stand-in phone sign-in screen (com.firebase.ui.auth.PhoneSignInActivity) in
 * SharedPreferences ("com.google.firebase.auth", key "phoneNumber") of the context the served
 * FirebaseApp was initialised with, so it survives restarts. There is no SMS check.
 *
 * ID token (FirebaseUser.getIdToken), checkable by the replacement server:
 *   payload = "phone:" + phoneNumber + ":" + hex(HMAC-SHA256(key, phoneNumber))
 *   phoneNumber as entered without spaces or dashes (e.g. "+886912345678"), the HMAC over its UTF-8
 *   bytes, lower-case hex; key = UTF-8 bytes of the system property "cheerlife.authKey" (default
 *   "stub-auth-key"). The token is the payload left-padded with '.' to 256 characters, since the
 *   app keeps only its last 256 characters. To verify: take the text from "phone:", split it at the
 *   last ':', recompute the HMAC of the number and compare; the number is the signed-in one (the
 *   app sends it with "+886" replaced by "0").
 */
package com.google.firebase.auth;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.FirebaseApp;

public class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return FirebaseApp.getInstance().getApplicationContext()
                .getSharedPreferences("com.google.firebase.auth", Context.MODE_PRIVATE);
    }

    public FirebaseUser getCurrentUser() {
        String phoneNumber = prefs().getString("phoneNumber", null);
        return phoneNumber == null ? null : new FirebaseUser(phoneNumber);
    }

    /** Called by the stand-in sign-in screen with the number entered; null if it could not be kept. */
    public FirebaseUser signInWithPhoneNumber(String phoneNumber) {
        return prefs().edit().putString("phoneNumber", phoneNumber).commit() ? new FirebaseUser(phoneNumber) : null;
    }
}
