/*
 * Lets a user add an organisation by entering a number and a code, or by opening the invite-code
 * screen, and closes with RESULT_OK once the addition is confirmed. The send button calls
 * get_user_org_place and branches on the returned status, passing status 1 on to
 * CorpLocationActivity. Results from that screen and from InvitecodeActivity come back through
 * onActivityResult. While the activity is resumed and the caller passed a non-zero company_count,
 * a CountDownTimer polls org_information_show every 15 seconds. It closes the screen once more
 * non-closed organisations exist than company_count, and every exit goes through onBackPressed,
 * which adds a fade.
 */
package com.velbevel.cheerlife.Views;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.velbevel.cheerlife.Model.Behavior_record;
import com.velbevel.cheerlife.Model.Organization;
import com.velbevel.cheerlife.Model.Organization_response;
import com.velbevel.cheerlife.Model.User;
import com.velbevel.cheerlife.R;
import com.velbevel.cheerlife.SuperClass.BaseActivity;
import com.velbevel.cheerlife.Utils.ABLog;
import com.velbevel.cheerlife.Utils.ApiService;
import com.velbevel.cheerlife.Utils.GeneralUtils;
import com.velbevel.cheerlife.Utils.PopDialog;

import java.util.ArrayList;

public class AddIdentyfyNumberActivity extends BaseActivity {

    @BindView(R.id.root)
    LinearLayout root;
    @BindView(R.id.add_corp_number_edit)
    EditText addCorpNumberEdit;
    @BindView(R.id.add_corp_number_code_edit)
    EditText addCorpNumberCodeEdit;
    @BindView(R.id.add_corp_number_change_btn)
    TextView addCorpNumberChangeBtn;
    @BindView(R.id.add_corp_number_send_btn)
    TextView addCorpNumberSendBtn;
    @BindView(R.id.layout_qrcode)
    LinearLayout layoutQrcode;

    ApiService apiService;
    User user;
    CountDownTimer countDownTimer;

    /**
     * Number of organisations the caller reports, read from the "company_count" extra with 0 when
     * absent. 0 also keeps onResume from starting the polling.
     */
    int company_count = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_identy_number_layout);
        ButterKnife.bind(this);

        apiService = new ApiService();
        user = User.getsInstance(this);
        company_count = getIntent().getIntExtra("company_count", 0);

        TextWatcher sendColorWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The send button is highlighted only when both fields are non-empty. This watcher
                // is attached to both fields, so editing either one re-evaluates the colour.
                if (addCorpNumberEdit.getText().toString().length() > 0 && addCorpNumberCodeEdit.getText().toString().length() > 0) {
                    addCorpNumberSendBtn.setTextColor(getResources().getColor(R.color.new_border));
                } else {
                    addCorpNumberSendBtn.setTextColor(getResources().getColor(R.color.trance_grey));
                }
            }
        };
        addCorpNumberEdit.addTextChangedListener(sendColorWatcher);
        addCorpNumberCodeEdit.addTextChangedListener(sendColorWatcher);
        // Runs 15 seconds with one-second ticks that only log the time left. All the work is in
        // onFinish, which restarts the timer, so the polling repeats until onPause cancels it.
        countDownTimer = new CountDownTimer(15000, 1000) {
            @Override
            public void onTick(long l) {
                ABLog.e("count", "" + l);
            }

            @Override
            public void onFinish() {

                apiService.org_information_show(User.getsInstance(AddIdentyfyNumberActivity.this).getAccess_token(), new ApiService.StringListener() {
                    @Override
                    public void Success(String result) {
                        Organization_response response = new Gson().fromJson(result, Organization_response.class);
                        if (response.getOrganization() != null && response.getOrganization().size() > 0) {
                            // Counts organisations whose status is not "closed". With
                            // company_count 2 and four organisations of which the second is
                            // closed, now reaches 3 at the fourth entry, 3 > 2, so the screen
                            // returns RESULT_OK and the loop stops.
                            int now = 0;
                            for (Organization orgn : response.getOrganization()) {
                                if (!orgn.getStatus().equals("closed")) {
                                    now = now + 1;
                                    if (now > company_count) {
                                        // setResult must come before onBackPressed, because the
                                        // result is delivered when the activity finishes.
                                        setResult(RESULT_OK);
                                        onBackPressed();
                                        break;
                                    }
                                }
                            }

                        }
                    }

                    @Override
                    public void Fail(int code) {
                        // Only code 0 leads to Token_fail; other failures are ignored and the next
                        // cycle asks again.
                        if (code ==0)
                            Token_fail();
                    }
                });

                // Restarting here, right after sending the request and without waiting for its
                // answer, is what makes the timer repeat.
                countDownTimer.start();
            }

        };

        // This runs after both watchers are attached, so the prefilled values also switch the send
        // button to its active colour.
        if (GeneralUtils.isDebug()){
            addCorpNumberEdit.setText("2880");
            addCorpNumberCodeEdit.setText("psi2880");
        }
    }

    /**
     * Both tracked buttons record a Behavior_record before acting. Longitude and latitude each
     * fall back to 0 when the user has no location.
     */
    @OnClick({R.id.add_corp_number_change_btn, R.id.add_corp_number_send_btn, R.id.layout_qrcode})
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.add_corp_number_change_btn:
                ArrayList<Behavior_record> behavior_records = get_behavior_json();
                Behavior_record value = new Behavior_record(GeneralUtils.get_hhmmss(), "click", "Add User Organization"
                        , "changeToEmail_button", "Android", User.getsInstance(this).getNow_version(),
                        User.getsInstance(AddIdentyfyNumberActivity.this).getLocation() == null ? 0 :
                                User.getsInstance(AddIdentyfyNumberActivity.this).getLocation().getLongitude() ,
                        User.getsInstance(AddIdentyfyNumberActivity.this).getLocation() == null ? 0:
                                User.getsInstance(AddIdentyfyNumberActivity.this).getLocation().getLatitude());
                insert_behavior_json(behavior_records, value);

                // The change button leaves this screen without setting a result.
                onBackPressed();
                break;
            case R.id.add_corp_number_send_btn:
                ArrayList<Behavior_record> behavior_records_s = get_behavior_json();
                Behavior_record value_s = new Behavior_record(GeneralUtils.get_hhmmss(), "click", "Add User Organization"
                        , "addOrgWithEmpNumber_button", "Android", User.getsInstance(this).getNow_version(),
                        User.getsInstance(AddIdentyfyNumberActivity.this).getLocation() == null ? 0 :
                                User.getsInstance(AddIdentyfyNumberActivity.this).getLocation().getLongitude() ,
                        User.getsInstance(AddIdentyfyNumberActivity.this).getLocation() == null ? 0:
                                User.getsInstance(AddIdentyfyNumberActivity.this).getLocation().getLatitude());
                insert_behavior_json(behavior_records_s, value_s);

                send_mail();
                break;
            case R.id.layout_qrcode:
                // Request code 9555 is the one matched in onActivityResult.
                start_intent(new Intent(this, InvitecodeActivity.class).putExtra("from", "add"), 9555);
                break;
        }
    }

    /**
     * Does nothing unless both fields are filled. Otherwise it shows a progress dialog and sends
     * the code and number with an empty first argument. The dialog is dismissed on either outcome
     * before the reply is acted on.
     */
    private void send_mail() {
        if (addCorpNumberEdit.getText().toString().length() > 0 && addCorpNumberCodeEdit.getText().toString().length() > 0) {
            Get_dailog("認證中", AddIdentyfyNumberActivity.this);
            apiService.get_user_org_place("", addCorpNumberCodeEdit.getText().toString(), addCorpNumberEdit.getText().toString(), new ApiService.StringListener() {
                @Override
                public void Success(String result) {
                    ABLog.e("number", result);
                    Dismiss_dialog();
                    // The reply's "status" field picks the branch: 0 and 3 do nothing, and 1
                    // continues to CorpLocationActivity. 2, 4, 5, 8 and 9 show a failure dialog,
                    // and any other value shows the reply's "error_msg" as a toast.
                    String status = getField(result, "status");
                    switch (status) {
                        case "0":
                            break;
                        case "1":
                            // Passes the raw reply and the entered number and code on. Request
                            // code 888 is matched in onActivityResult.
                            start_intent(new Intent(AddIdentyfyNumberActivity.this, CorpLocationActivity.class)
                                    .putExtra("from", "iden").putExtra("response", result).putExtra("mode", "number")
                                    .putExtra("number", addCorpNumberEdit.getText().toString())
                                    .putExtra("code", addCorpNumberCodeEdit.getText().toString()), 888);
                            break;
                        case "2":
                            show_dialog(getString(R.string.add_fail), getString(R.string.add_fail_2), "確定", "", new PopDialog.onBtnClickListener() {
                                @Override
                                public void onSure() {

                                }

                                @Override
                                public void onExit() {
                                    // Only status 2 leaves this screen, when its dialog closes
                                    // through onExit. The other failure dialogs keep the user here
                                    // to try again.
                                    onBackPressed();
                                }
                            });
                            break;
                        case "3":
                            break;
                        case "4":
                            show_dialog(getString(R.string.add_fail), getString(R.string.add_fail_4), "確定", "", new PopDialog.onBtnClickListener() {
                                @Override
                                public void onSure() {

                                }

                                @Override
                                public void onExit() {

                                }
                            });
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
                        case "5":
                            show_dialog(getString(R.string.add_fail), "工號與認證碼有誤", "確定", "", new PopDialog.onBtnClickListener() {
                                @Override
                                public void onSure() {

                                }

                                @Override
                                public void onExit() {

                                }
                            });
                            break;
                        default:
                            String msg = getField(result, "error_msg");
                            Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
                            break;
                    }
                }

                @Override
                public void Fail(int code) {
                    // Whatever the code, a failed request just closes the progress dialog and
                    // shows the generic add_fail toast.
                    Dismiss_dialog();
                    Toast.makeText(getApplicationContext(), getString(R.string.add_fail), Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both child screens report success with RESULT_OK, which is passed up to this activity's
        // caller. Any other result leaves the user on this screen.
        if (requestCode == 888) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                onBackPressed();
            }
        } else if (requestCode == 9555) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                onBackPressed();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // countDownTimer is always set by onCreate, so the real gate is company_count: with 0 no
        // poll runs. Otherwise one poll is made at once, and the started timer repeats it every 15
        // seconds.
        if (countDownTimer != null && company_count != 0) {
            apiService.org_information_show(User.getsInstance(AddIdentyfyNumberActivity.this).getAccess_token(), new ApiService.StringListener() {
                @Override
                public void Success(String result) {
                    Organization_response response = new Gson().fromJson(result, Organization_response.class);
                    if (response.getOrganization() != null && response.getOrganization().size() > 0) {
                        int now = 0;
                        for (Organization orgn : response.getOrganization()) {
                            if (!orgn.getStatus().equals("closed")) {
                                now = now + 1;
                                if (now > company_count) {
                                    setResult(RESULT_OK);
                                    onBackPressed();
                                    break;
                                }
                            }
                        }

                    }
                }

                @Override
                public void Fail(int code) {
                    if (code ==0)
                        Token_fail();
                }
            });

            countDownTimer.start();

        }


    }

    @Override
    protected void onPause() {
        super.onPause();

        // Stops the polling cycle while the screen is not in front; onResume starts it again.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super so the fade replaces the default closing transition.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Keeps scroll visible when the window's visible frame shrinks, by scrolling main. Example: a
     * root height of 1920 and rect.bottom of 1100 give 820 hidden pixels, above 150. If scroll
     * starts at y 900 with height 400, its bottom is at 1300, so main scrolls by 200 to line it up
     * with the visible bottom. With 150 hidden pixels or fewer, main is scrolled back to 0.
     */
    public void addLayoutListener(final View main, final View scroll) {


        main.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                Rect rect = new Rect();
                main.getWindowVisibleDisplayFrame(rect);
                int mainInvisibleHeight = main.getRootView().getHeight() - rect.bottom;

                if (mainInvisibleHeight > 150) {
                    int[] location = new int[2];
                    scroll.getLocationInWindow(location);

                    int srollHeight = (location[1] + scroll.getHeight()) - rect.bottom;
                    // The value is negative when scroll already ends above the visible bottom, and
                    // main then scrolls by that negative amount.
                    if (srollHeight != 0) {
                        main.scrollTo(0, srollHeight);
                    }
                } else {
                    main.scrollTo(0, 0);
                }
            }
        });
    }

}
