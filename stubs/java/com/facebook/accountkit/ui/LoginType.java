/*
 * Stand-in for LoginType of com.facebook.android:account-kit-sdk (replaced, see
 * com.facebook.accountkit.AccountKit): how the sign-in screen signs in; phone only.
 */
package com.facebook.accountkit.ui;

public enum LoginType {
    PHONE
}
