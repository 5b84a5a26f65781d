/*
 * Stand-in for FirebaseUser of com.google.firebase:firebase-auth (not served here): the signed-in
 * phone number and its ID token, in the format described in FirebaseAuth.
 */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class FirebaseUser {

    private final String phoneNumber;

    FirebaseUser(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    /**
     * forceRefresh is ignored here, and each call rebuilds the token locally, while in Firebase
     * true makes the server issue a fresh one.
     */
    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            String key = System.getProperty("cheerlife.authKey", "stub-auth-key");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder token = new StringBuilder("phone:" + phoneNumber + ":");
            for (byte b : mac.doFinal(phoneNumber.getBytes(StandardCharsets.UTF_8))) {
                token.append(String.format("%02x", b & 0xff));
            }
            while (token.length() < 256) {
                token.insert(0, '.');
            }
            return Tasks.forResult(new GetTokenResult(token.toString()));
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }
}
