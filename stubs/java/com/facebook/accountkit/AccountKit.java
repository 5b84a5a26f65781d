/*
 * Stand-in for AccountKit of com.facebook.android:account-kit-sdk, whose served build can't run
 * here (its sign-in screen is built on the old support library, and its sign-in server is gone).
 * Sign-in is a service this project does not rebuild: this plain stand-in keeps the phone number
 * signed in by its own screen (ui.AccountKitActivity) in SharedPreferences ("com.facebook.accountkit",
 * keys "countryCode" and "phoneNumber") of the context given to initialize, so it survives restarts.
 * There is no SMS check.
 *
 * Access token (AccessToken.getToken), checkable by the replacement server, in the form of the
 * Firebase Auth stand-in's ID token (see com.google.firebase.auth.FirebaseAuth), unpadded:
 *   "phone:" + number + ":" + hex(HMAC-SHA256(key, number))
 *   number in international form ("+886912345678"), the HMAC over its UTF-8 bytes, lower-case hex;
 *   key = UTF-8 bytes of the system property "cheerlife.authKey" (default "stub-auth-key").
 */
package com.facebook.accountkit;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.facebook.accountkit.internal.AccountKitController;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class AccountKit {

    private AccountKit() {
    }

    public static void initialize(Context context) {
        AccountKitController.initialize(context);
    }

    private static SharedPreferences prefs() {
        return AccountKitController.getApplicationContext()
                .getSharedPreferences("com.facebook.accountkit", Context.MODE_PRIVATE);
    }

    private static PhoneNumber current() {
        SharedPreferences prefs = prefs();
        String phoneNumber = prefs.getString("phoneNumber", null);
        return phoneNumber == null ? null : new PhoneNumber(prefs.getString("countryCode", ""), phoneNumber);
    }

    private static AccessToken tokenFor(PhoneNumber phoneNumber) {
        String number = phoneNumber.toString();
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            String key = System.getProperty("cheerlife.authKey", "stub-auth-key");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder token = new StringBuilder("phone:" + number + ":");
            for (byte b : mac.doFinal(number.getBytes(StandardCharsets.UTF_8))) {
                token.append(String.format("%02x", b & 0xff));
            }
            return new AccessToken(token.toString());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The signed-in number's token, or null when nobody is signed in. */
    public static AccessToken getCurrentAccessToken() {
        PhoneNumber phoneNumber = current();
        return phoneNumber == null ? null : tokenFor(phoneNumber);
    }

    /** Answers later on the main thread, as a server would: the signed-in account, or an error when nobody is signed in. */
    public static void getCurrentAccount(final AccountKitCallback<Account> callback) {
        final PhoneNumber phoneNumber = current();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (phoneNumber == null) {
                    callback.onError(new AccountKitError(AccountKitError.Type.NOT_LOGGED_IN));
                } else {
                    callback.onSuccess(new Account(phoneNumber));
                }
            }
        });
    }

    public static void logOut() {
        prefs().edit().clear().apply();
    }

    /** Called by the stand-in sign-in screen with the number entered; null if it could not be kept. */
    public static AccessToken logIn(PhoneNumber phoneNumber) {
        boolean kept = prefs().edit()
                .putString("countryCode", phoneNumber.getCountryCode())
                .putString("phoneNumber", phoneNumber.getPhoneNumber())
                .commit();
        return kept ? tokenFor(phoneNumber) : null;
    }
}
