/*
 * Stand-in for AccountKitController of com.facebook.android:account-kit-sdk (replaced, see
 * AccountKit): the application context that AccountKit.initialize was given.
 */
package com.facebook.accountkit.internal;

import android.content.Context;

public final class AccountKitController {

    private static Context applicationContext;

    private AccountKitController() {
    }

    public static void initialize(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }
}
