/*
 * Screen where the user adds an organization. The user types an email, and the send button's color
 * follows a light format check as they type. Sending logs a behavior record, then asks the server
 * about the email and branches on the "status" field of the reply. The change button and the QR
 * layout open other screens for a result. When any of these child screens returns RESULT_OK, this
 * screen also returns RESULT_OK and closes. Every click and back press appends a behavior record.
 */
package com.velbevel.cheerlife.Views;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velbevel.cheerlife.Model.Behavior_record;
import com.velbevel.cheerlife.Model.User;
import com.velbevel.cheerlife.R;
import com.velbevel.cheerlife.SuperClass.BaseActivity;
import com.velbevel.cheerlife.Utils.ABLog;
import com.velbevel.cheerlife.Utils.ApiService;
import com.velbevel.cheerlife.Utils.GeneralUtils;
import com.velbevel.cheerlife.Utils.PopDialog;

import java.util.ArrayList;

public class AddIdentifyActivity extends BaseActivity {
    @BindView(R.id.add_corp_email_edit)
    EditText addCorpEmailEdit;
    @BindView(R.id.add_corp_email_change_btn)
    TextView addCorpEmailChangeBtn;
    @BindView(R.id.add_corp_email_send_btn)
    TextView addCorpEmailSendBtn;
    @BindView(R.id.layout_qrcode)
    LinearLayout layoutQrcode;

    /**
     * Created in onCreate and reused for every request from this screen.
     */
    ApiService apiService;
    CountDownTimer countDownTimer;
    /**
     * The User singleton, used by send_mail for the access token.
     */
    User user;
    /**
     * Read from the launching intent and passed on unchanged each time AddIdentyfyNumberActivity
     * is opened.
     */
    int company_count = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_identy_layout);
        ButterKnife.bind(this);
        apiService = new ApiService();
        user = User.getsInstance(this);

        // Defaults to 0 when the caller gave no "company_count" extra.
        company_count = getIntent().getIntExtra("company_count", 0);
        addCorpEmailEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length()> 1 && s.toString().contains("@") && s.toString().contains("."))
                    addCorpEmailSendBtn.setTextColor(getResources().getColor(R.color.new_border));

                else
                    addCorpEmailSendBtn.setTextColor(getResources().getColor(R.color.trance_grey));

            }
        });



    }

    @OnClick({R.id.add_corp_email_change_btn,  R.id.add_corp_email_send_btn, R.id.layout_qrcode})
    public void onclick(View v) {
        switch (v.getId()) {
            case R.id.add_corp_email_change_btn:
                // Logs a click record for the change button before leaving. Longitude and latitude
                // are 0 when the user has no location.
                ArrayList<Behavior_record> list1 = get_behavior_json();
                Behavior_record r1 = new Behavior_record(GeneralUtils.get_hhmmss(),
                        "click",
                        "Add User Organization",
                        "changeToNumber_button",
                        "Android",
                        User.getsInstance(AddIdentifyActivity.this).getNow_version(),
                        User.getsInstance(AddIdentifyActivity.this).getLocation() == null ? 0 :
                                User.getsInstance(AddIdentifyActivity.this).getLocation().getLongitude(),
                        User.getsInstance(AddIdentifyActivity.this).getLocation() == null ? 0 :
                                User.getsInstance(AddIdentifyActivity.this).getLocation().getLatitude());
                insert_behavior_json(list1, r1);
                // Request code 9543 brings the result back to onActivityResult. There, an OK
                // result shows a success toast and closes this screen.
                start_intent(new Intent(AddIdentifyActivity.this, AddIdentyfyNumberActivity.class).putExtra("company_count", company_count), 9543);
                break;

            case R.id.add_corp_email_send_btn:
                ArrayList<Behavior_record> list = get_behavior_json();
                Behavior_record r2 = new Behavior_record(GeneralUtils.get_hhmmss(),
                        "click",
                        "Add User Organization",
                        "addOrgWithEmail_button",
                        "Android",
                        User.getsInstance(AddIdentifyActivity.this).getNow_version(),
                        User.getsInstance(AddIdentifyActivity.this).getLocation() == null ? 0 :
                                User.getsInstance(AddIdentifyActivity.this).getLocation().getLongitude(),
                        User.getsInstance(AddIdentifyActivity.this).getLocation() == null ? 0 :
                                User.getsInstance(AddIdentifyActivity.this).getLocation().getLatitude());
                insert_behavior_json(list, r2);

                // The click is logged first, so it is recorded even if the email then fails the
                // check inside get_org_place.
                get_org_place();

                break;
            case R.id.layout_qrcode:
                // The "from" extra is "add". Request code 9555 brings the result back to
                // onActivityResult.
                start_intent(new Intent(this, InvitecodeActivity.class).
                        putExtra("from", "add"),9555);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 9543) {
            if (resultCode == RESULT_OK) {
                Toast.makeText(this, "綁定成功", Toast.LENGTH_LONG).show();
                setResult(RESULT_OK);
                onBackPressed();
            }
        }
        else if(requestCode==9090){
            if (resultCode == RESULT_OK){
                setResult(RESULT_OK);
                onBackPressed();
            }
        }
        else if (requestCode == 9555) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                onBackPressed();
            }
        }
    }



    /**
     * Checks the email locally, shows a progress dialog, then asks the server about the email's
     * organization. The reply's "status" picks the path: "0" does nothing, and "1" opens
     * CorpLocationActivity with the raw reply. "2" shows the server's error with a way on to the
     * number screen, and "3" offers to submit the email as a wished-for organization. Any other
     * value shows error_message.
     */
    private void get_org_place() {
        // The if body is empty; only the else path acts. An empty or malformed address stops here
        // with a toast, before any dialog or request.
        if (addCorpEmailEdit.getText().length() > 1 && addCorpEmailEdit.getText().toString().contains("@") && addCorpEmailEdit.getText().toString().contains(".")) {

        } else {
            Toast.makeText(getApplicationContext(), "Email格式錯誤", Toast.LENGTH_LONG).show();
            return;
        }
        Get_dailog("檢查Email中", this);
        apiService.get_user_org_place(addCorpEmailEdit.getText().toString(), "", "", new ApiService.StringListener() {
            @Override
            public void Success(String result) {
                ABLog.e("email", result);
                // Dismissed before branching, so every status path starts with the progress dialog
                // closed.
                Dismiss_dialog();
                switch (getField(result, "status")) {
                    case "0":
                        break;
                    case "1":
                        // The full reply, the email and mode "email" go to the location screen.
                        // Request code 9090 brings its OK result back here.
                        start_intent(new Intent(AddIdentifyActivity.this, CorpLocationActivity.class).putExtra("from", "iden").
                                putExtra("response", result).putExtra("mode", "email").putExtra("email", addCorpEmailEdit.getText().toString()), 9090);
                        break;
                    case "2":
                        // Only onExit acts: it opens AddIdentyfyNumberActivity, the same screen
                        // the change button opens, with the same request code.
                        show_dialog(getString(R.string.add_fail), getField(result, "error_message"), "確定", "", new PopDialog.onBtnClickListener() {
                            @Override
                            public void onSure() {

                            }

                            @Override
                            public void onExit() {
                                start_intent(new Intent(AddIdentifyActivity.this, AddIdentyfyNumberActivity.class).putExtra("company_count", company_count), 9543);
                            }
                        });
                        break;
                    case "3":
                        //自訂Email
                        show_dialog(getString(R.string.custom_email), getString(R.string.custom_email_content), "願意", "稍後再決定", new PopDialog.onBtnClickListener() {
                            @Override
                            public void onSure() {
                                // Sends the typed email to add_wish_org. A success is only logged.
                                // Only fail_type 2 shows the submit-failed dialog; other failures
                                // pass silently.
                                apiService.add_wish_org(addCorpEmailEdit.getText().toString(), "", new ApiService.StringListener() {
                                    @Override
                                    public void Success(String s) {
                                        Log.e("fff", s);
                                    }

                                    @Override
                                    public void Fail(int fail_type) {
                                        if (fail_type == 2) {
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
                        break;
                    default:
                        show_dialog(getString(R.string.add_fail), getField(result, "error_message"), "確定", "", new PopDialog.onBtnClickListener() {
                            @Override
                            public void onSure() {

                            }

                            @Override
                            public void onExit() {

                            }
                        });

                        break;
                }


            }

            @Override
            public void Fail(int fail_type) {
                // fail_type 0 also calls Token_fail. The progress dialog is dismissed for every
                // failure type.
                if (fail_type == 0) {
                    Token_fail();
                }
                Dismiss_dialog();
            }
        });
    }

    /**
     * Sends the typed email with the user's access token. Unlike get_org_place, it checks only for
     * "@". Status "3" offers the wished-for submission, "8" and "9" show fixed failure texts, and
     * anything else toasts the server's error_msg. In every case it then dismisses the dialog and
     * restarts countDownTimer.
     */
    private void send_mail() {

        if (addCorpEmailEdit.getText().toString().contains("@")) {
            Get_dailog("認證信發送中", this);
            apiService.add_user_org_account(user.getAccess_token(), addCorpEmailEdit.getText().toString(), "", new ApiService.StringListener() {
                @Override
                public void Success(String str) {
                    switch (getField(str, "status")) {
                        case "3":
                            // Button labels are in the reverse order of the dialog in
                            // get_org_place, so here the add_wish_org submit runs from onExit.
                            show_dialog(getString(R.string.custom_email), getString(R.string.custom_email_content), "稍後再決定", "願意", new PopDialog.onBtnClickListener() {
                                @Override
                                public void onSure() {
                                }

                                @Override
                                public void onExit() {
                                    apiService.add_wish_org(addCorpEmailEdit.getText().toString(), "", new ApiService.StringListener() {
                                        @Override
                                        public void Success(String s) {
                                            Log.e("fff", s);
                                        }

                                        @Override
                                        public void Fail(int fail_type) {
                                            if (fail_type == 2) {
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
                            });

                            // This call is made again after the switch, so in case "3"
                            // Dismiss_dialog runs twice.
                            Dismiss_dialog();
                            break;
                        case "8":
                            show_dialog(getString(R.string.add_fail), getString(R.string.add_fail_8), "確定", "", new PopDialog.onBtnClickListener() {
                                @Override
                                public void onSure() {

                                }

                                @Override
                                public void onExit() {

                                }
                            });
                            break;
                        case "9":
                            show_dialog(getString(R.string.add_fail), getString(R.string.add_fail_9), "確定", "", new PopDialog.onBtnClickListener() {
                                @Override
                                public void onSure() {

                                }

                                @Override
                                public void onExit() {

                                }
                            });
                            break;


                        default:
                            // This branch reads error_msg, while get_org_place reads
                            // error_message.
                            String getError_mes= getField(str, "error_msg");
                            Toast.makeText(getApplicationContext(), getError_mes, Toast.LENGTH_LONG).show();
                            break;
                    }

                    Dismiss_dialog();
                    // Cancel before start resets a countdown that may still be running back to its
                    // full length.
                    countDownTimer.cancel();
                    countDownTimer.start();
                }

                @Override
                public void Fail(int fail_type) {
                    // fail_type 0 calls Token_fail. The dialog is closed and the type is logged
                    // for every failure.
                    if (fail_type == 0) {
                        Token_fail();
                    }
                    Dismiss_dialog();
                    Log.e("ffffail", fail_type + "");
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops any running countdown while the screen is paused. The null check allows for no
        // timer having been assigned.
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    @Override
    public void onBackPressed() {
        // The superclass handles back navigation first, then a back record is logged and the fade
        // transition applied. onActivityResult closes the screen through here too, so those exits
        // are also logged as "back".
        super.onBackPressed();
        ArrayList<Behavior_record> list = get_behavior_json();
        Behavior_record r1 = new Behavior_record(GeneralUtils.get_hhmmss(),
                "back",
                "Add User Organization",
                "back_button",
                "Android",
                User.getsInstance(AddIdentifyActivity.this).getNow_version(),
                User.getsInstance(AddIdentifyActivity.this).getLocation() == null ? 0 :
                        User.getsInstance(AddIdentifyActivity.this).getLocation().getLongitude(),
                User.getsInstance(AddIdentifyActivity.this).getLocation() == null ? 0 :
                        User.getsInstance(AddIdentifyActivity.this).getLocation().getLatitude());
        insert_behavior_json(list, r1);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
