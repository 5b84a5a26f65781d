/*
 * Stand-in for AccountKitActivity of com.facebook.android:account-kit-sdk (replaced, see
 * com.facebook.accountkit.AccountKit): the phone sign-in screen, built in code. The number typed in
 * the field, read with the served libphonenumber (without its country code it is taken as a number
 * of the configuration's default country), is signed in with the stand-in AccountKit when the
 * button is pressed, and the screen finishes with RESULT_OK and an AccountKitLoginResult holding
 * the access token (or an error if the sign-in could not be kept); there is no SMS. A number that
 * is not a valid one is refused on the field. Back finishes it with RESULT_CANCELED and no data.
 */
package com.facebook.accountkit.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.facebook.accountkit.AccessToken;
import com.facebook.accountkit.AccountKit;
import com.facebook.accountkit.AccountKitError;
import com.facebook.accountkit.AccountKitLoginResult;
import com.facebook.accountkit.PhoneNumber;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

public class AccountKitActivity extends Activity {

    public static final String ACCOUNT_KIT_ACTIVITY_CONFIGURATION = "com.facebook.accountkit.ui.configuration";

    public enum ResponseType {
        TOKEN
    }

    private EditText phone;
    private String defaultCountryCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AccountKitConfiguration configuration = getIntent().getParcelableExtra(ACCOUNT_KIT_ACTIVITY_CONFIGURATION);
        defaultCountryCode = configuration == null ? null : configuration.getDefaultCountryCode();
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(48, 48, 48, 48);
        phone = new EditText(this);
        phone.setInputType(InputType.TYPE_CLASS_PHONE);
        phone.setHint("手機號碼");
        layout.addView(phone);
        Button button = new Button(this);
        button.setText("登入");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signIn();
            }
        });
        layout.addView(button);
        setContentView(layout);
    }

    private void signIn() {
        PhoneNumberUtil util = PhoneNumberUtil.getInstance();
        Phonenumber.PhoneNumber number;
        try {
            number = util.parse(phone.getText().toString(), defaultCountryCode);
        } catch (NumberParseException e) {
            number = null;
        }
        if (number == null || !util.isValidNumber(number)) {
            phone.setError("請輸入正確的手機號碼");
            return;
        }
        AccessToken token = AccountKit.logIn(new PhoneNumber(String.valueOf(number.getCountryCode()),
                util.getNationalSignificantNumber(number)));
        AccountKitLoginResult result = token != null ? new AccountKitLoginResult(token, null)
                : new AccountKitLoginResult(null, new AccountKitError(AccountKitError.Type.LOGIN_NOT_KEPT));
        setResult(RESULT_OK, new Intent().putExtra(AccountKitLoginResult.RESULT_KEY, result));
        finish();
    }
}
