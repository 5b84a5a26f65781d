/*
 * Stand-in for PhoneNumber of com.facebook.android:account-kit-sdk (replaced, see AccountKit): a
 * country calling code and the national number; toString gives the international form, e.g.
 * "+886912345678".
 */
package com.facebook.accountkit;

public final class PhoneNumber {

    private final String countryCode;
    private final String phoneNumber;

    public PhoneNumber(String countryCode, String phoneNumber) {
        this.countryCode = countryCode;
        this.phoneNumber = phoneNumber;
    }

    String getCountryCode() {
        return countryCode;
    }

    String getPhoneNumber() {
        return phoneNumber;
    }

    @Override
    public String toString() {
        return "+" + countryCode + phoneNumber;
    }
}
