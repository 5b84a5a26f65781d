/*
 * Stand-in for AccountKitCallback of com.facebook.android:account-kit-sdk (replaced, see
 * AccountKit): the answer to an AccountKit request.
 */
package com.facebook.accountkit;

public interface AccountKitCallback<RESULT> {

    void onSuccess(RESULT result);

    void onError(AccountKitError error);
}
