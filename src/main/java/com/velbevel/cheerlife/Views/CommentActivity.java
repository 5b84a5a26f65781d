/*
 * Feedback form: the user picks a category, enters an email and a message, and sends them to the
 * server. Radio taps set type. A send-button tap logs a behavior record, checks the email and
 * posts the text through ApiService. Two text watchers recolor the send button and log the first
 * edit. On success a dialog confirms and its OK button closes the screen; on failure the error
 * code is shown in a toast.
 */
package com.velbevel.cheerlife.Views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velbevel.cheerlife.Model.Behavior_record;
import com.velbevel.cheerlife.Model.ScreenSize;
import com.velbevel.cheerlife.Model.User;
import com.velbevel.cheerlife.R;
import com.velbevel.cheerlife.SuperClass.BaseActivity;
import com.velbevel.cheerlife.Utils.ApiService;
import com.velbevel.cheerlife.Utils.GeneralUtils;
import com.velbevel.cheerlife.Utils.PopDialog;
import com.velbevel.cheerlife.Utils.ScreenSizeHelper;

public class CommentActivity extends BaseActivity {
    @BindView(R.id.help_send_string)
    EditText helpSendString;
    @BindView(R.id.help_advance)
    RadioButton helpAdvance;
    @BindView(R.id.help_ques)
    RadioButton helpQues;
    @BindView(R.id.help_use_quest)
    RadioButton helpUseQuest;
    @BindView(R.id.help_else)
    RadioButton helpElse;
    @BindView(R.id.help_send_btn)
    TextView helpSendBtn;
    @BindView(R.id.help_email_string)
    EditText helpEmailString;
    @BindView(R.id.rgroup)
    RadioGroup rgroup;
    @BindView(R.id.rgroup1)
    RadioGroup rgroup1;

    /**
     * Category codes are advance 1, use_quest 2, ques 3 and else 4. The first three clear rgroup1
     * and else clears rgroup, so the check in the other group is removed.
     */
    @OnClick({R.id.help_send_btn, R.id.help_advance, R.id.help_ques, R.id.help_use_quest, R.id.help_else})
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.help_advance:
                type = 1;
                rgroup1.clearCheck();
                break;
            case R.id.help_ques:
                type = 3;
                rgroup1.clearCheck();
                break;
            case R.id.help_use_quest:
                type = 2;
                rgroup1.clearCheck();
                break;
            case R.id.help_else:
                type = 4;
                rgroup.clearCheck();
                break;
            case R.id.help_send_btn:
                // The click is logged before any check, so rejected sends are recorded too;
                // coordinates fall back to 0 when no location is known.
                insert_behavior_json(new Behavior_record(
                        GeneralUtils.get_hhmmss()
                        , "click"
                        , "Suggestion Page"
                        , "send_button"
                        , "Android"
                        , user.getNow_version()
                        , user.getLocation() == null ? 0 : user.getLocation().getLongitude()
                        , user.getLocation() == null ? 0 : user.getLocation().getLatitude()));
                if (helpEmailString.getText().length() <= 0) {
                    Toast.makeText(this,"請填寫Email",Toast.LENGTH_LONG).show();
                    break;
                } else if (!helpEmailString.getText().toString().contains("@") || !helpEmailString.getText().toString().contains(".")) {
                    Toast.makeText(this,"Email格式錯誤",Toast.LENGTH_LONG).show();
                    break;
                }
                // An empty message sends nothing and shows no feedback.
                if (helpSendString.getText().length() > 0) {
                    Get_dailog("傳送意見中", this);
                    ApiService apiService = new ApiService();
                    // The body is the email line, a blank line, and then the message text.
                    String string = "Email:" + helpEmailString.getText().toString() + "\n\n" + helpSendString.getText().toString();
                    // Besides the text and type, the request carries the OS version, a brand-model
                    // string and the local app version.
                    apiService.send_suggestion(User.getsInstance(this).getAccess_token()
                            , string
                            , type
                            , GeneralUtils.getSystemVersion()
                            , GeneralUtils.getDeviceBrand() + "-" + GeneralUtils.getSystemModel()
                            , user.getLocal_version()
                            , new ApiService.StringListener() {
                                @Override
                                public void Success(String message) {
                                    Dismiss_dialog();
                                    InputMethodManager input = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                    // Closes the soft keyboard before the thank-you dialog
                                    // appears.
                                    input.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                                    show_dialog("感謝您的建議", "我們將儘速與您聯絡\n謝謝!", "確定", "", new PopDialog.onBtnClickListener() {
                                        @Override
                                        public void onExit() {

                                        }

                                        @Override
                                        public void onSure() {
                                            // Confirming the dialog leaves the screen through
                                            // onBackPressed, so the exit animation runs.
                                            onBackPressed();
                                        }
                                    });
                                }

                                @Override
                                public void Fail(int error_code) {
                                    // Error code 0 is also passed to Token_fail; every failure
                                    // closes the dialog and shows its code in a toast.
                                    if (error_code == 0) {
                                        Token_fail();
                                    }
                                    Dismiss_dialog();
                                    Toast.makeText(CommentActivity.this, error_code + "", Toast.LENGTH_LONG).show();
                                    InputMethodManager input = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                    input.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                                }
                            });
                }
                break;
        }
    }

    private User user;
    /**
     * The category sent with the suggestion; it starts at 1, matching helpAdvance being checked in
     * onCreate.
     */
    private int type = 1;
    /**
     * Shared by both text watchers, so only the first edit in either field is logged.
     */
    private boolean once = true;
    private ColorStateList colorStateList;
    String email = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comment_fragment_layout);
        ButterKnife.bind(this);
        user = User.getsInstance(this);
        ScreenSize screenSizes = ScreenSizeHelper.getScreenSize(this);
        // The send button is a ninth of the screen width tall, so a 1080-pixel-wide screen gives
        // 120.
        helpSendBtn.getLayoutParams().height = (int) (screenSizes.getWidth() / 9.0f);

        helpAdvance.setChecked(true);
        helpEmailString.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (once) {
                    once = false;
                    insert_behavior_json(new Behavior_record(
                            GeneralUtils.get_hhmmss()
                            , "click"
                            , "Suggestion Page"
                            , "input_textView"
                            , "Android"
                            , user.getNow_version()
                            , user.getLocation() == null ? 0 : user.getLocation().getLongitude()
                            , user.getLocation() == null ? 0 : user.getLocation().getLatitude()));
                }
                // The button shows the active colors only when both fields hold text. The colors
                // are only a hint, because onclick runs the same checks whatever they show.
                if (s.length() > 0 && helpSendString.getText().length() > 0) {
                    helpSendBtn.setBackgroundColor(getResources().getColor(R.color.comment));
                    helpSendBtn.setTextColor(getResources().getColor(R.color.white));
                } else {
                    helpSendBtn.setBackgroundColor(getResources().getColor(R.color.no_comment));
                    helpSendBtn.setTextColor(getResources().getColor(R.color.no_comment_txt));
                }
            }
        });
        helpSendString.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (once) {
                    once = false;
                    insert_behavior_json(new Behavior_record(
                            GeneralUtils.get_hhmmss()
                            , "click"
                            , "Suggestion Page"
                            , "input_textView"
                            , "Android"
                            , user.getNow_version()
                            , user.getLocation() == null ? 0 : user.getLocation().getLongitude()
                            , user.getLocation() == null ? 0 : user.getLocation().getLatitude()));
                }
                // Mirrors the email watcher with the fields swapped, so the button state is right
                // whichever field changes last.
                if (s.length() > 0 && helpEmailString.getText().length() > 0) {
                    helpSendBtn.setBackgroundColor(getResources().getColor(R.color.comment));
                    helpSendBtn.setTextColor(getResources().getColor(R.color.white));
                } else {
                    helpSendBtn.setBackgroundColor(getResources().getColor(R.color.no_comment));
                    helpSendBtn.setTextColor(getResources().getColor(R.color.no_comment_txt));
                }
            }
        });

        // Radio circles are white when disabled and dark grey (#4A4A4A) when enabled;
        // ColorStateList takes the first state set that matches.
        int[][] states = new int[][]{
                new int[]{-android.R.attr.state_enabled}, // disabled
                new int[]{android.R.attr.state_enabled} // enabled
        };

        int[] colors = new int[]{
                Color.WHITE,
                Color.parseColor("#4A4A4A")
        };
        colorStateList = new ColorStateList(states, colors);

        // setButtonTintList exists only from API 21, so older devices keep the default radio tint.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            helpAdvance.setButtonTintList(colorStateList);
            helpElse.setButtonTintList(colorStateList);
            helpQues.setButtonTintList(colorStateList);
            helpUseQuest.setButtonTintList(colorStateList);
        }

    }

    /**
     * Adds the fade-in and slide-down transition to every back exit, including the one after a
     * successful send.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.overridePendingTransition(R.anim.fade_in, R.anim.slide_out_down);
    }

}
