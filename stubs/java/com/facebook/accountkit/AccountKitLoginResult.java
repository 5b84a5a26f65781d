/*
 * Stand-in for AccountKitLoginResult of com.facebook.android:account-kit-sdk (replaced, see
 * AccountKit): what the sign-in screen (ui.AccountKitActivity) returns under RESULT_KEY, an access
 * token or an error. Backing out of the screen returns no result at all, so none was cancelled, and
 * the screen answers with tokens only, so there is no authorization code.
 */
package com.facebook.accountkit;

import android.os.Parcel;
import android.os.Parcelable;

public final class AccountKitLoginResult implements Parcelable {

    public static final String RESULT_KEY = "com.facebook.accountkit.loginResult";

    private final AccessToken accessToken;
    private final AccountKitError error;

    public AccountKitLoginResult(AccessToken accessToken, AccountKitError error) {
        this.accessToken = accessToken;
        this.error = error;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }

    public AccountKitError getError() {
        return error;
    }

    public boolean wasCancelled() {
        return false;
    }

    public String getAuthorizationCode() {
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(accessToken == null ? null : accessToken.getToken());
        dest.writeString(error == null ? null : error.getErrorType().name());
    }

    public static final Creator<AccountKitLoginResult> CREATOR = new Creator<AccountKitLoginResult>() {
        @Override
        public AccountKitLoginResult createFromParcel(Parcel in) {
            String token = in.readString();
            String error = in.readString();
            return new AccountKitLoginResult(token == null ? null : new AccessToken(token),
                    error == null ? null : new AccountKitError(AccountKitError.Type.valueOf(error)));
        }

        @Override
        public AccountKitLoginResult[] newArray(int size) {
            return new AccountKitLoginResult[size];
        }
    };
}
