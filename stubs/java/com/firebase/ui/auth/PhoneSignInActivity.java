/*
 * Part of the FirebaseUI Auth stand-in (see AuthUI): the phone sign-in screen, built in code. The
 * number typed in the field (digits, an optional leading '+', spaces and dashes dropped) is signed
 * in with the stand-in FirebaseAuth when the button is pressed, and the screen finishes with
 * RESULT_OK (RESULT_CANCELED with an UNKNOWN_ERROR if the sign-in could not be kept); there is no
 * SMS. Back finishes it with RESULT_CANCELED and no data.
 */
package com.firebase.ui.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.firebase.auth.FirebaseAuth;

public class PhoneSignInActivity extends Activity {

    static final String EXTRA_THEME = "com.firebase.ui.auth.theme";

    private EditText phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int theme = getIntent().getIntExtra(EXTRA_THEME, 0);
        if (theme != 0) {
            setTheme(theme);
        }
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(48, 48, 48, 48);
        phone = new EditText(this);
        phone.setInputType(InputType.TYPE_CLASS_PHONE);
        phone.setHint("+886912345678");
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
        String number = phone.getText().toString().replaceAll("[\\s-]", "");
        if (!number.matches("\\+?[0-9]{6,15}")) {
            phone.setError("請輸入正確的手機號碼");
            return;
        }
        if (FirebaseAuth.getInstance().signInWithPhoneNumber(number) != null) {
            setResult(RESULT_OK, new Intent());
        } else {
            setResult(RESULT_CANCELED, new Intent().putExtra(IdpResponse.EXTRA_ERROR, ErrorCodes.UNKNOWN_ERROR));
        }
        finish();
    }
}
