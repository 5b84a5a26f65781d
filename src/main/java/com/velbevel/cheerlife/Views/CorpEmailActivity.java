/*
 * Screen where a user types a company email address to join an organization. A text watcher
 * compares the text after "@" with a saved list of domains, and when exactly one domain matches it
 * shows the rest of that domain as a suggestion. dismiss_circle appends the suggestion on an
 * editor action, a tap on the field, or a tap outside the focused field. The next-step button
 * sends the address to ApiService.get_user_org_place and branches on the reply's status field,
 * either opening the location screen or showing a dialog. Clicks, back presses and accepted
 * suggestions also pass a Behavior_record to insert_behavior_json.
 */
package com.velbevel.cheerlife.Views;

import android.content.Intent;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velbevel.cheerlife.Model.Behavior_record;
import com.velbevel.cheerlife.Model.User;
import com.velbevel.cheerlife.R;
import com.velbevel.cheerlife.SuperClass.BaseActivity;
import com.velbevel.cheerlife.Utils.ABLog;
import com.velbevel.cheerlife.Utils.AB_Preference;
import com.velbevel.cheerlife.Utils.ApiService;
import com.velbevel.cheerlife.Utils.GeneralUtils;
import com.velbevel.cheerlife.Utils.PopDialog;

import io.nlopez.smartlocation.SmartLocation;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class CorpEmailActivity extends BaseActivity {
    @BindView(R.id.txt_hi)
    TextView txtHi;
    @BindView(R.id.corp_email_edit)
    EditText corpEmailEdit;
    @BindView(R.id.corp_email_change_btn)
    TextView corpEmailChangeBtn;
    @BindView(R.id.test_layout)
    RelativeLayout testLayout;
    @BindView(R.id.corp_email_auto)
    TextView corpEmailAuto;
    @BindView(R.id.copy_text)
    TextView copyText;
    @BindView(R.id.corp_email_next_step)
    TextView corpEmailNextStep;
    String  phoneNumberString;
    AB_Preference ab_preference;
    @BindView(R.id.layout_qrcode)
    LinearLayout layoutQrcode;
    /**
     * Last known location, read once in onCreate and never refreshed. It may be null, so every
     * Behavior_record falls back to 0.0 for longitude and latitude.
     */
    private Location location;
    /**
     * Remainder of the single matching domain, rebuilt on every text change. When several domains
     * match it holds the last one, but the suggestion stays hidden.
     */
    private String auto_txt;
    /**
     * Known company domains parsed from the "domain" preference as a JSON string array. A null
     * parse result is replaced with an empty list, so the matching loop never sees null.
     */
    private ArrayList<String> arrayList;
    private ApiService apiService;
    @BindView(R.id.btn_close)
    TextView btnClose;

    private User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.corp_email_layout);
        // Binding must follow setContentView, because the @BindView ids are looked up in the
        // layout that was just inflated.
        ButterKnife.bind(this);
        ab_preference = new AB_Preference(this);
        apiService = new ApiService();
        user = User.getsInstance(this);
        location = SmartLocation.with(this).location().getLastLocation();
        // Debug builds start with a sample address already in the field.
        if (GeneralUtils.isDebug()) {
            corpEmailEdit.setText("tester@corp.example");
        }
        //安卓5.0修改狀態列顏色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Makes the status bar transparent and lets the layout extend under it. LAYOUT_STABLE
            // keeps the reported insets fixed when the system bars change. setStatusBarColor needs
            // API 21, hence the version check.
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, android.R.color.transparent));
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        // The anonymous TypeToken captures the generic type, so Gson builds a list of strings
        // rather than raw objects.
        Type type = new TypeToken<ArrayList<String>>() {
        }.getType();
        // Gson's fromJson returns null for null or empty text, which the next check turns into an
        // empty list.
        arrayList = new Gson().fromJson(ab_preference.getStringValue("domain"), type);
        if (arrayList == null) {
            arrayList = new ArrayList<>();
        }
        // A search, send or done action, or an Enter key press on non-empty text, accepts a
        // visible suggestion.
        corpEmailEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //监听回车键
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        actionId == EditorInfo.IME_ACTION_SEND ||
                        actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && v.getText().length() > 0)) {
                    dismiss_circle();

                }
                // Returning false leaves the action unconsumed, so the keyboard's own handling
                // still runs after the suggestion is accepted.
                return false;
            }
        });
        corpEmailEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 1 && s.toString().contains("@") && s.toString().contains(".")) {
                    corpEmailNextStep.setTextColor(getResources().getColor(R.color.white));

                } else {
                    corpEmailNextStep.setTextColor(getResources().getColor(R.color.register_send_light));

                }
                copyText.setText(s);
                int matchCount = 0;
                // Reset on every change, so a suggestion from earlier input is never shown for the
                // current text.
                auto_txt = "";
                if (s.toString().contains("@")) {
                    // Example: "amy@co" splits into "amy" and "co". The saved domain
                    // "corp.example" starts with "co", so it matches and auto_txt becomes
                    // "rp.example". A trailing "@" gives a single part, so no lookup happens.
                    String[] str_before_after = s.toString().split("@");
                    // Only the part between the first and second "@" is matched, so "amy@x@y"
                    // looks up "x".
                    if (str_before_after.length > 1 && !str_before_after[1].isEmpty()) {
                        for (String domain : arrayList) {
                            Log.e("ouo", domain + ":" + domain.contains(str_before_after[1]));
                            if (domain.startsWith(str_before_after[1])) {
                                matchCount++;
                                // Only the leading typed fragment is removed from the domain.
                                auto_txt = domain.substring(str_before_after[1].length());
                            }
                        }
                    }
                }


                // The suggestion appears only for exactly one match; zero or several matches hide
                // it. The hint cleared here is not restored when the suggestion hides.
                if (matchCount == 1) {
                    corpEmailEdit.setHint("");
                    corpEmailAuto.setVisibility(View.VISIBLE);
                    corpEmailAuto.setText(auto_txt);
                } else {
                    corpEmailAuto.setVisibility(View.INVISIBLE);
                }
            }
        });
        GeneralUtils.isDebug();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // FB_RegisterActivity opens this screen with extras ("data", "token") but no verifyType
            String identity = bundle.getString("verifyType", "");

            if (identity.equals("2")) {
                // Records the same action label as the change button and then opens the same
                // screen.
                insert_behavior_json(get_behavior_json(), new Behavior_record(GeneralUtils.get_hhmmss(), "click", "Add First Orz Page", "changeToNumber_button", "Android", User.getsInstance(this).getNow_version(), location == null ? 0.0 : location.getLongitude(), location == null ? 0.0 : location.getLatitude()));
                start_intent(new Intent(this, CertiNumberActivity.class));
            } else if (identity.equals("3")) {
                start_intent(new Intent(this, InvitecodeActivity.class), R.anim.fade_in, R.anim.fade_out);
            }
        }

    }



    /**
     * One handler serves all six bound ids. test_layout has no case in the switch, so a tap there
     * only goes through dispatchTouchEvent.
     */
    @OnClick({R.id.layout_qrcode, R.id.corp_email_next_step, R.id.corp_email_change_btn, R.id.corp_email_edit, R.id.btn_close, R.id.test_layout})
    public void onclick(View v) {
        switch (v.getId()) {
            case R.id.corp_email_change_btn:
                insert_behavior_json(get_behavior_json(), new Behavior_record(GeneralUtils.get_hhmmss(), "click", "Add First Orz Page", "changeToNumber_button", "Android", User.getsInstance(this).getNow_version(), location == null ? 0.0 : location.getLongitude(), location == null ? 0.0 : location.getLatitude()));
                start_intent(new Intent(this, CertiNumberActivity.class));
                break;
            case R.id.corp_email_next_step:
                insert_behavior_json(get_behavior_json(), new Behavior_record(GeneralUtils.get_hhmmss(), "click", "Add First Orz Page", "addOrgWithEmail_button", "Android", User.getsInstance(this).getNow_version(), location == null ? 0.0 : location.getLongitude(), location == null ? 0.0 : location.getLatitude()));

                // Input that fails this check shows a toast and sends no request.
                if (corpEmailEdit.getText().length() > 1 && corpEmailEdit.getText().toString().contains("@") && corpEmailEdit.getText().toString().contains(".")) {
                    apiService.get_user_org_place(corpEmailEdit.getText().toString(), "", "", new ApiService.StringListener() {
                        @Override
                        public void Success(String result) {
                            ABLog.e("email", result);
                            Dismiss_dialog();
                            // The status field is read from the raw JSON reply. Status 1 forwards
                            // that reply to the location screen. Status 2 shows the server's
                            // error_message, and that dialog's onExit opens CertiNumberActivity.
                            // Status 3 offers to submit the address as a wished organization. Any
                            // other value shows the error message with no follow-up.
                            if (getField(result, "status").equals("0")) {
                                // status 0: nothing to do
                            } else if (getField(result, "status").equals("1")) {
                                // The address is read from the field again when the reply arrives,
                                // so an edit made while the request was pending is what gets
                                // passed on.
                                start_intent(new Intent(CorpEmailActivity.this, CorpLocationActivity.class).putExtra("response", result).putExtra("mode", "email").putExtra("from", "corp_mail").putExtra("email", corpEmailEdit.getText().toString()));
                            } else if (getField(result, "status").equals("2")) {
                                show_dialog(getString(R.string.add_fail), getField(result, "error_message"), "確定", "", new PopDialog.onBtnClickListener() {
                                    @Override
                                    public void onSure() {

                                    }

                                    @Override
                                    public void onExit() {
                                        start_intent(new Intent(CorpEmailActivity.this, CertiNumberActivity.class));
                                    }
                                });

                            } else if (getField(result, "status").equals("3")) {
                                show_dialog(getString(R.string.custom_email), getString(R.string.custom_email_content), "願意", "稍後再決定", new PopDialog.onBtnClickListener() {
                                    @Override
                                    public void onSure() {
                                        // Sends the field's current text. A successful result is
                                        // only logged, and only a failure with status 2 shows a
                                        // dialog.
                                        apiService.add_wish_org(corpEmailEdit.getText().toString(), "", new ApiService.StringListener() {
                                            @Override
                                            public void Success(String result) {
                                                Log.e("fff", result);
                                            }

                                            @Override
                                            public void Fail(int status) {

                                                if (status == 2) {
                                                    show_dialog(getString(R.string.summit_fail), getString(R.string.summit_fail_content), "確定", "", new PopDialog.onBtnClickListener() {
                                                        @Override
                                                        public void onSure() {

                                                        }

                                                        @Override
                                                        public void onExit() {

                                                        }
                                                    });
                                                }
                                            }
                                        });


                                    }

                                    @Override
                                    public void onExit() {

                                    }
                                });

                            } else {
                                show_dialog(getString(R.string.add_fail), getField(result, "error_message"), "確定", "", new PopDialog.onBtnClickListener() {
                                    @Override
                                    public void onSure() {

                                    }

                                    @Override
                                    public void onExit() {

                                    }
                                });
                            }

                        }

                        @Override
                        public void Fail(int status) {

                            // Status 0 goes to Token_fail. Dismiss_dialog runs for every failure,
                            // just as it does first thing in Success.
                            if (status == 0) {
                                Token_fail();
                            }
                            Dismiss_dialog();
                        }
                    });

                } else {
                    Toast.makeText(getApplicationContext(), "Email格式錯誤", Toast.LENGTH_LONG).show();
                }

                break;
            case R.id.corp_email_edit:
                // Tapping the field accepts a visible suggestion.
                dismiss_circle();
                break;
            case R.id.btn_close:
                // Closing goes through onBackPressed, so the back record and the fade animation
                // apply here too.
                onBackPressed();
                break;
            case R.id.layout_qrcode:
                start_intent(new Intent(this, InvitecodeActivity.class), R.anim.fade_in, R.anim.fade_out);
                break;
        }
    }

    /**
     * Does nothing while the suggestion is hidden, so the several places that call it after a
     * suggestion has been accepted add no text and no extra record. An empty auto_txt, from an
     * exact match, leaves the text unchanged but still hides the view and logs "autoEmail".
     */
    private void dismiss_circle() {
        if (corpEmailAuto.getVisibility() == View.VISIBLE) {
            if (!auto_txt.equals("")) {
                corpEmailEdit.setText(corpEmailEdit.getText().toString() + auto_txt);
                corpEmailEdit.setSelection(corpEmailEdit.getText().length());
            }
            // Must come after setText, because the watcher that setText triggers may have just
            // made the view visible again.
            corpEmailAuto.setVisibility(View.INVISIBLE);
            insert_behavior_json(get_behavior_json(), new Behavior_record(GeneralUtils.get_hhmmss(), "click", "Add First Orz Page", "autoEmail", "Android", User.getsInstance(this).getNow_version(), location == null ? 0.0 : location.getLongitude(), location == null ? 0.0 : location.getLatitude()));
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        insert_behavior_json(get_behavior_json(), new Behavior_record(GeneralUtils.get_hhmmss(), "back", "Add First Orz Page", "back_button", "Android", User.getsInstance(this).getNow_version(), location == null ? 0.0 : location.getLongitude(), location == null ? 0.0 : location.getLatitude()));
        // Applied after super.onBackPressed, so the fade plays as this activity closes.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Checked on each press-down only. The event is always passed on to super, so the touched
        // view still receives it.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, event)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Compares the view's window position with the touch coordinates. The comparisons are strict,
     * so a touch exactly on an edge counts as outside: with left 40 and width 200, right is 240,
     * and x = 240 hides the keyboard.
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击EditText的事件，忽略它。
                return false;
            } else {
                return true;
            }
        }
        // 如果焦点不是EditText则忽略
        return false;
    }

    private void hideKeyboard(IBinder token) {
        // A null window token skips both hiding the keyboard and accepting the suggestion.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS leaves the keyboard open if it was shown with SHOW_FORCED.
            // dismiss_circle then runs whether or not the keyboard actually closed.
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
            dismiss_circle();
        }

    }
}
