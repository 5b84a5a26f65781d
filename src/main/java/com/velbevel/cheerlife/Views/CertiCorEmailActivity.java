/*
 * Runs the screen where a user waits for a company e-mail address to be confirmed, and moves on to
 * MainActivity once the server reports the account as ready. onCreate binds the views and fills
 * the address from the "data" extra. It then asks AccountKit for the signed-in phone number,
 * stores it on the shared User and tries login_or_register at once. A 15-second CountDownTimer
 * repeats that same check on each finish, and send_mail, onResume and failed checks restart it
 * while onPause stops it. Every check that returns status "1" promotes the temporary token, passes
 * the raw response and coordinates to MainActivity and finishes this screen. Resend, no-mail and
 * back actions also append a Behavior_record through the inherited behavior-log helpers.
 */
package com.velbevel.cheerlife.Views;

import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.accountkit.Account;
import com.facebook.accountkit.AccountKit;
import com.facebook.accountkit.AccountKitCallback;
import com.facebook.accountkit.AccountKitError;
import com.facebook.accountkit.PhoneNumber;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velbevel.cheerlife.Model.Behavior_record;
import com.velbevel.cheerlife.Model.User;
import com.velbevel.cheerlife.R;
import com.velbevel.cheerlife.SuperClass.BaseActivity;
import com.velbevel.cheerlife.Utils.ABLog;
import com.velbevel.cheerlife.Utils.ApiService;
import com.velbevel.cheerlife.Utils.GeneralUtils;
import com.velbevel.cheerlife.Utils.PopDialog;

import io.nlopez.smartlocation.SmartLocation;

import java.util.ArrayList;

/**
 * getField, show_dialog, Get_dailog, Dismiss_dialog, Token_fail, start_intent and the
 * behavior-record methods are not declared here, so they come from BaseActivity.
 */
public class CertiCorEmailActivity extends BaseActivity {

    @BindView(R.id.certi_email_edit)
    TextView certiEmailEdit;
    @BindView(R.id.certi_email_send_btn)
    Button certiEmailSendBtn;
    @BindView(R.id.certi_email_no_receive)
    LinearLayout certiEmailNoReceive;
    @BindView(R.id.ceti_email_fail)
    TextView cetiEmailFail;
    @BindView(R.id.certi_email_resend)
    TextView certiEmailResend;
    /**
     * The shared instance from User.getsInstance, holding the temporary and final access tokens,
     * the mobile number, the e-mail and the notification token read by the server calls.
     */
    private User user;
    private ApiService apiService;
    private String[] domain;
    /**
     * Assigned only at the end of onCreate, after the AccountKit request has been issued, and then
     * shared by every polling path, send_mail and the lifecycle methods.
     */
    private CountDownTimer countDownTimer;
    private String phoneNumberString;
    /**
     * Coordinates handed to MainActivity by the AccountKit and onResume paths; the timer path uses
     * locals instead.
     */
    Double u_lat, u_lng;
    /**
     * May be null when SmartLocation has no last fix, so every Behavior_record built here falls
     * back to 0 for both coordinates.
     */
    private Location location;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.certi_email_layout);
        ButterKnife.bind(this);
        apiService = new ApiService();
        user = User.getsInstance(this);
        location = SmartLocation.with(this).location().getLastLocation();
        certiEmailEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 1 && s.toString().contains("@") && s.toString().contains(".")) {
                    certiEmailSendBtn.setBackgroundColor(getResources().getColor(R.color.register_send_light));
                    certiEmailSendBtn.setTextColor(getResources().getColor(R.color.white));
                } else {
                    certiEmailSendBtn.setBackgroundColor(getResources().getColor(R.color.register_send_dark));
                    certiEmailSendBtn.setTextColor(getResources().getColor(R.color.register_send_light));
                }
            }
        });


        // Asynchronous: the phone number is read and the first server check made only when
        // AccountKit answers, and on error the polling timer is started instead.
        AccountKit.getCurrentAccount(new AccountKitCallback<Account>() {
            @Override
            public void onSuccess(Account account) {
                PhoneNumber phoneNumber = account.getPhoneNumber();
                phoneNumberString = phoneNumber.toString();
                // Swaps the "+886" prefix for a leading 0, so "+8861234" becomes "01234" before it
                // is stored as the user's mobile.
                phoneNumberString = phoneNumberString.replace("+886", "0");
                user.setMobile(phoneNumberString);
                // Sends the temporary token, an empty string and the notification token; only a
                // status of "1" leads on to MainActivity.
                apiService.login_or_register(user.getTmp_access_token(), "", user.getNoti_token(), new ApiService.StringListener() {
                    @Override
                    public void Success(String s) {
                        if (getField(s, "status").equals("1")) {
                            // Stopping the timer first keeps a later poll from firing after this
                            // screen has been left.
                            countDownTimer.cancel();
                            user.setEmail(certiEmailEdit.getText().toString());
                            // Defaults passed on when the response has no usable location.
                            u_lat = 25.0435203;
                            u_lng = 121.5552286;
                            JsonObject jsonObject = new JsonParser().parse(s).getAsJsonObject();
                            if (jsonObject.get("location") != null) {
                                // the server sends the location as [lng, lat]
                                String[] item = jsonObject.get("location").toString().replace("[", "").replace("]", "").split(",");
                                Location location = new Location("dummyprovider");
                                // Needs two parts, neither of them the text "null". For example
                                // "[10.5,20.25]" splits into "10.5" and "20.25", giving u_lat
                                // 20.25 and u_lng 10.5. A JSON null location prints as "null",
                                // gives a single part and keeps the defaults.
                                if (item.length > 1 && !item[0].equals("null") && !item[1].equals("null")) {
                                    location.setLatitude(Double.parseDouble(item[0]));
                                    location.setLongitude(Double.parseDouble(item[1]));
                                    u_lat = Double.parseDouble(item[1]);
                                    u_lng = Double.parseDouble(item[0]);
                                }
                            }
                            // The temporary token becomes the access token only once the server
                            // has confirmed the account.
                            user.setAccess_token(user.getTmp_access_token());

                            // MainActivity receives the whole response string along with the
                            // chosen coordinates.
                            start_intent(new Intent(CertiCorEmailActivity.this, MainActivity.class).putExtra("response", s).putExtra("lat", u_lat).putExtra("lng", u_lng));
                            finish();
                        } else {
                            // Cancelling before starting resets the countdown to a full 15 seconds
                            // rather than running a second timer beside it.
                            countDownTimer.cancel();
                            countDownTimer.start();
                        }
                    }

                    @Override
                    public void Fail(int code) {
                        ABLog.e("Fail:", code + "");
                        // Only code 0 is treated as a bad token; every other failure code is just
                        // logged and starts no new poll.
                        if (code == 0) {
                            Token_fail();
                        }
                    }
                });
            }

            @Override
            public void onError(AccountKitError accountKitError) {
                ABLog.e("AccountKit", accountKitError.toString());
                // cancel first, so a timer that onResume has already started is not run twice
                countDownTimer.cancel();
                countDownTimer.start();
            }
        });


        // Setting the text fires the TextWatcher, so the button colour already matches the
        // prefilled address.
        certiEmailEdit.setText(getIntent().getStringExtra("data"));
        user.setEmail(getIntent().getStringExtra("data"));
        // polls the server every 15 seconds until the e-mail has been confirmed
        countDownTimer = new CountDownTimer(15000, 1000) {
            @Override
            public void onTick(long l) {
                // Ticks only log the milliseconds left; all the work happens in onFinish.
                ABLog.e("count", l + "");
            }

            @Override
            public void onFinish() {
                // The same check as the AccountKit path, repeated each time the countdown runs
                // out.
                apiService.login_or_register(user.getTmp_access_token(), "", user.getNoti_token(), new ApiService.StringListener() {
                    @Override
                    public void Success(String s) {
                        if (getField(s, "status").equals("1")) {
                            countDownTimer.cancel();
                            user.setEmail(certiEmailEdit.getText().toString());
                            // These are locals, so this path never updates u_lat/u_lng.
                            Double lat = 25.0435203;
                            Double lng = 121.5552286;
                            JsonObject jsonObject = new JsonParser().parse(s).getAsJsonObject();

                            if (jsonObject.get("location") != null) {
                                String[] item = jsonObject.get("location").toString().replace("[", "").replace("]", "").split(",");
                                Location location = new Location("dummyprovider");
                                // The same parsing as above: two non-"null" parts, the first taken
                                // as longitude and the second as latitude.
                                if (item.length > 1 && !item[0].equals("null") && !item[1].equals("null")) {
                                    location.setLatitude(Double.parseDouble(item[0]));
                                    location.setLongitude(Double.parseDouble(item[1]));
                                    lat = Double.parseDouble(item[1]);
                                    lng = Double.parseDouble(item[0]);
                                }
                            }
                            user.setAccess_token(user.getTmp_access_token());
                            // Passes the parsed or default values through the local lat and lng.
                            start_intent(new Intent(CertiCorEmailActivity.this, MainActivity.class).putExtra("response", s).putExtra("lat", lat).putExtra("lng", lng));
                            finish();
                        }
                    }

                    @Override
                    public void Fail(int code) {
                        ABLog.e("test", code + "");
                        // Code 0 means a token failure; other codes are logged only, and polling
                        // goes on because the restart below already ran.
                        if (code == 0) {
                            Token_fail();
                        }
                    }
                });
            // The request is asynchronous, so the next countdown starts at once, before the result
            // arrives. A later status "1" cancels it; anything else leaves polling running.
            countDownTimer.start();
            }
        };
    }

    /**
     * One handler for four views; the binding class wires each of them here through a debouncing
     * listener.
     */
    @OnClick({R.id.certi_email_resend, R.id.certi_email_no_receive, R.id.certi_email_send_btn, R.id.btn_close})
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.certi_email_resend:
                // Records the resend click before sending, so the log entry is written even when
                // send_mail does nothing.
                ArrayList<Behavior_record> arrayList = get_behavior_json();
                // The arguments are the time, the action, the page label, the element name, the
                // platform, the app version, then longitude and latitude.
                Behavior_record behavior_record = new Behavior_record(GeneralUtils.get_hhmmss(), "click",
                        "Wait For Confirm Eamil Page", "reSent_button", "Android",
                        User.getsInstance(CertiCorEmailActivity.this).getNow_version(),
                        location == null ? 0 : location.getLongitude(),
                        location == null ? 0 : location.getLatitude());
                insert_behavior_json(arrayList, behavior_record);
                send_mail();
                break;
            // Sends whatever the button colour shows; the only check is the "@" test inside
            // send_mail.
            case R.id.certi_email_send_btn:
                send_mail();
                break;
            case R.id.certi_email_no_receive:
                ArrayList<Behavior_record> arrayList_no = get_behavior_json();
                Behavior_record behavior_record_no = new Behavior_record(GeneralUtils.get_hhmmss(), "click",
                        "Wait For Confirm Eamil Page", "notGetConfirmMail_button", "Android",
                        User.getsInstance(CertiCorEmailActivity.this).getNow_version(),
                        location == null ? 0 : location.getLongitude(),
                        location == null ? 0 : location.getLatitude());
                insert_behavior_json(arrayList_no, behavior_record_no);
                // ACTION_DIAL only opens the dialer with the number filled in; the call itself is
                // left to the user.
                show_dialog(getString(R.string.custom_mobile),
                        getString(R.string.custom_mobile_content),
                        "撥打", "取消", new PopDialog.onBtnClickListener() {
                            @Override
                            public void onSure() {
                                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:02-0000-0000"));
                                startActivity(intent);
                            }

                            @Override
                            public void onExit() {

                            }
                        });
                break;
            // Routed through onBackPressed so that closing also writes the back record and uses
            // the fade transition.
            case R.id.btn_close:
                onBackPressed();
                break;
        }
    }

    /**
     * Registers the typed address with the organisation given by the "corp_id" and "loc_memo"
     * extras. Text without "@" makes the method return with no request and no message.
     */
    private void send_mail() {
        if (certiEmailEdit.getText().toString().contains("@")) {
            // Shows the progress dialog, which is dismissed on both the success and the failure
            // callback.
            Get_dailog("認證信發送中", this);
            apiService.add_user_org_account(user.getTmp_access_token(), certiEmailEdit.getText().toString(), "", getIntent().getStringExtra("corp_id"), getIntent().getStringExtra("loc_memo"), "email", new ApiService.StringListener() {
                @Override
                public void Success(String s) {
                    // Status "3" offers the wish-organisation dialog, and "9" and "8" each show
                    // their own add_fail message. Any other status reveals the failure text and
                    // toasts the server's error_msg.
                    switch (getField(s, "status")) {
                        case "3":
                            show_dialog(getString(R.string.custom_email),
                                    getString(R.string.custom_email_content),
                                    "願意",
                                    "稍後再決定",
                                    new PopDialog.onBtnClickListener() {
                                        @Override
                                        public void onSure() {
                                            // Sends only the address and an empty string. Success
                                            // is just logged, and only failure code 2 tells the
                                            // user.
                                            apiService.add_wish_org(certiEmailEdit.getText().toString(), "", new ApiService.StringListener() {
                                                @Override
                                                public void Success(String s) {
                                                    ABLog.e("fff", s);
                                                }

                                                @Override
                                                public void Fail(int code) {
                                                    if (code == 2) {
                                                        show_dialog(getString(R.string.summit_fail),
                                                                getString(R.string.summit_fail_content),
                                                                "確定",
                                                                "",
                                                                new PopDialog.onBtnClickListener() {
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
                        case "9":
                            show_dialog(getString(R.string.add_fail),
                                    getString(R.string.add_fail_9),
                                    "確定",
                                    "",
                                    new PopDialog.onBtnClickListener() {
                                        @Override
                                        public void onSure() {

                                        }

                                        @Override
                                        public void onExit() {

                                        }
                                    });
                            break;
                        case "8":
                            show_dialog(getString(R.string.add_fail),
                                    getString(R.string.add_fail_8),
                                    "確定",
                                    "",
                                    new PopDialog.onBtnClickListener() {
                                        @Override
                                        public void onSure() {

                                        }

                                        @Override
                                        public void onExit() {

                                        }
                                    });
                            break;
                        default:
                            // Makes the failure label visible; no path in this class hides it
                            // again.
                            cetiEmailFail.setVisibility(View.VISIBLE);
                            String error_msg = getField(s, "error_msg");
                            Toast.makeText(getApplicationContext(), error_msg, Toast.LENGTH_LONG).show();
                            break;
                    }
                    // Whatever the status, the progress dialog closes and polling restarts with a
                    // full 15 seconds, so confirmation is watched for after every send.
                    Dismiss_dialog();
                    countDownTimer.cancel();
                    countDownTimer.start();
                }

                @Override
                public void Fail(int code) {
                    // On failure the timer is not restarted, so polling waits for the next resume
                    // or send.
                    if (code == 0) {
                        Token_fail();
                    }
                    Dismiss_dialog();
                    ABLog.e("ffffail", code + "");
                }
            });
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Checks at once on each resume, for example after returning from the mail app, but only
        // when a mobile number is already stored; then the timer is started for later checks.
        if (countDownTimer != null) {
            if (user.getMobile() != null) {
                apiService.login_or_register(user.getTmp_access_token(), "", user.getNoti_token(), new ApiService.StringListener() {
                    @Override
                    public void Success(String s) {
                        // Parses the location the same way as the other paths, filling the u_lat
                        // and u_lng fields before MainActivity starts.
                        if (getField(s, "status").equals("1")) {
                            user.setEmail(certiEmailEdit.getText().toString());
                            countDownTimer.cancel();
                            u_lat = 25.0435203;
                            u_lng = 121.5552286;
                            JsonObject jsonObject = new JsonParser().parse(s).getAsJsonObject();
                            if (jsonObject.get("location") != null) {
                                String[] item = jsonObject.get("location").toString().replace("[", "").replace("]", "").split(",");
                                if (item.length > 1 && !item[0].equals("null") && !item[1].equals("null")) {
                                    u_lat = Double.parseDouble(item[1]);
                                    u_lng = Double.parseDouble(item[0]);
                                }
                            }
                            user.setAccess_token(user.getTmp_access_token());
                            start_intent(new Intent(CertiCorEmailActivity.this, MainActivity.class).putExtra("response", s).putExtra("lat", u_lat).putExtra("lng", u_lng));
                            finish();
                        }
                    }

                    @Override
                    public void Fail(int code) {
                        ABLog.e("test", code + "");
                        if (code == 0) {
                            Token_fail();
                        }
                    }
                });
                // Started here without a cancel; onPause cancels it, and the other restarts cancel
                // before starting.
                countDownTimer.start();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stopping the countdown keeps the screen from polling while it is in the background;
        // onResume starts it again.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity first; the back record and fade transition are still applied
        // afterwards.
        super.onBackPressed();
        ArrayList<Behavior_record> arrayList = get_behavior_json();
        Behavior_record behavior_record = new Behavior_record(GeneralUtils.get_hhmmss(), "back",
                "Wait For Confirm Eamil Page", "back_button", "Android",
                User.getsInstance(CertiCorEmailActivity.this).getNow_version(),
                location == null ? 0 : location.getLongitude(),
                location == null ? 0 : location.getLatitude());
        insert_behavior_json(arrayList, behavior_record);
        // Replaces the default exit animation with a fade.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
