/*
 * Shows an editable email field prefilled from the launching intent's "email" extra and returns
 * the edited address to the caller. A keyboard action runs the check. Text containing both "@" and
 * "." is sent back as the "email" extra with RESULT_OK, the screen finishes and a behavior record
 * is logged. Other text shows a toast and keeps the screen open. Pressing back logs a separate
 * behavior record and closes with a slide-down transition.
 */
package com.velbevel.cheerlife.Views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velbevel.cheerlife.Model.Behavior_record;
import com.velbevel.cheerlife.Model.User;
import com.velbevel.cheerlife.R;
import com.velbevel.cheerlife.SuperClass.BaseActivity;
import com.velbevel.cheerlife.Utils.GeneralUtils;

public class EditEmailActivity extends BaseActivity {
    @BindView(R.id.edit_email)
    EditText editEmail;

    private User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_corp_email_layout);
        ButterKnife.bind(this);
        // The shared User supplies the app version and last location written into each behavior
        // record.
        user = User.getsInstance(this);
        editEmail.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Search, done and send actions always qualify; the non-empty text check binds
                // only to the hardware Enter key-down case, so an empty field submitted with Done
                // still reaches the format check.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && v.getText().length() > 0)) {
                    ((InputMethodManager) EditEmailActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(editEmail.getWindowToken(), 0);
                    if (editEmail.getText().toString().contains("@") && editEmail.getText().toString().contains(".")) {
                        setResult(Activity.RESULT_OK, new Intent().putExtra("email", editEmail.getText().toString()));
                        finish();
                        // With no known location, both coordinates are logged as 0.0.
                        insert_behavior_json(new Behavior_record(GeneralUtils.get_hhmmss(), "click", "Personal Page", "keyboardDone_button", "Android", user.getNow_version(), user.getLocation() == null ? 0.0 : user.getLocation().getLongitude(), user.getLocation() == null ? 0.0 : user
                                .getLocation().getLatitude()));

                    } else
                        Toast.makeText(EditEmailActivity.this, "Email格式錯誤", Toast.LENGTH_LONG).show();
                    // Returning true consumes the action even when the format is rejected, so the
                    // editor's default handling for it is skipped.
                    return true;
                }
                return false;
            }
        });
        editEmail.requestFocus();
        if (getIntent() != null)
        {
            editEmail.setText(getIntent().getStringExtra("email"));
            // Places the cursor after the prefilled text.
            editEmail.setSelection(getIntent().getStringExtra("email").length());
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        insert_behavior_json(new Behavior_record(GeneralUtils.get_hhmmss(), "click", "Personal Page", "keyboardReturn_button", "Android", user.getNow_version(), user.getLocation() == null ? 0.0 : user.getLocation().getLongitude(), user.getLocation() == null ? 0.0 : user
                .getLocation().getLatitude()));
        overridePendingTransition(R.anim.fade_in, R.anim.slide_out_down);
    }
}
