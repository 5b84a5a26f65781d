/*
 * Stand-in for UIManager of com.facebook.android:account-kit-sdk (replaced, see
 * com.facebook.accountkit.AccountKit): the type alone (only declared as a field).
 */
package com.facebook.accountkit.ui;

public interface UIManager {
}
