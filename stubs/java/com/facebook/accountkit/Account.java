/*
 * Stand-in for Account of com.facebook.android:account-kit-sdk (replaced, see AccountKit): the
 * signed-in account, known by its phone number.
 */
package com.facebook.accountkit;

public final class Account {

    private final PhoneNumber phoneNumber;

    Account(PhoneNumber phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public PhoneNumber getPhoneNumber() {
        return phoneNumber;
    }
}
