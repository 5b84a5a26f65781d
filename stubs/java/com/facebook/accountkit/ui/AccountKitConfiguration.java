/*
 * Stand-in for AccountKitConfiguration of com.facebook.android:account-kit-sdk (replaced, see
 * com.facebook.accountkit.AccountKit): what the sign-in screen (AccountKitActivity) is opened with.
 * The screen signs in by phone and answers with a token whatever is asked, so only the default
 * country (an ISO region such as "TW", for numbers typed without their country code) is kept.
 */
package com.facebook.accountkit.ui;

import android.os.Parcel;
import android.os.Parcelable;

public final class AccountKitConfiguration implements Parcelable {

    private final String defaultCountryCode;

    private AccountKitConfiguration(String defaultCountryCode) {
        this.defaultCountryCode = defaultCountryCode;
    }

    String getDefaultCountryCode() {
        return defaultCountryCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(defaultCountryCode);
    }

    public static final Creator<AccountKitConfiguration> CREATOR = new Creator<AccountKitConfiguration>() {
        @Override
        public AccountKitConfiguration createFromParcel(Parcel in) {
            return new AccountKitConfiguration(in.readString());
        }

        @Override
        public AccountKitConfiguration[] newArray(int size) {
            return new AccountKitConfiguration[size];
        }
    };

    public static class AccountKitConfigurationBuilder {

        private String defaultCountryCode;

        public AccountKitConfigurationBuilder(LoginType loginType, AccountKitActivity.ResponseType responseType) {
        }

        public AccountKitConfigurationBuilder setDefaultCountryCode(String defaultCountryCode) {
            this.defaultCountryCode = defaultCountryCode;
            return this;
        }

        public AccountKitConfiguration build() {
            return new AccountKitConfiguration(defaultCountryCode);
        }
    }
}
