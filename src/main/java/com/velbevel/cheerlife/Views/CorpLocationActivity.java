/*
 * Shows a two-step picker for an organisation and one of its work locations, then registers the
 * chosen pair for the user's account. onCreate parses the "response" extra into company buttons in
 * locRadio1, and a company click calls refresh_locations to rebuild locRadio2 with location
 * buttons and their address lines. The confirm button reads the checked company tag through
 * get_check_tag and the checked location tag, then add_corp sends them with the email or number
 * from the intent. Depending on mode and status it shows a dialog, returns RESULT_OK, opens the
 * email-confirmation screen or calls login, which stores the token and opens MainActivity. The
 * "from" extra decides layout, colours and where success leads, and later callbacks read it and
 * page_token.
 */
package com.velbevel.cheerlife.Views;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.accountkit.AccountKit;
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

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CorpLocationActivity extends BaseActivity {
    @BindView(R.id.loc_radio1)
    RadioGroup locRadio1;
    @BindView(R.id.loc_radio2)
    RadioGroup locRadio2;
    @BindView(R.id.corp_loc_btn)
    TextView corpLocBtn;
    @BindView(R.id.corp_loc_belong)
    TextView corpLocBelong;
    @BindView(R.id.corp_only)
    TextView corpOnly;

    private ApiService apiService;
    private User user;
    /**
     * Access token for both API calls here: the saved access token when present, else the
     * temporary one. login() later stores it as the access token.
     */
    private String page_token;
    /**
     * Intent extra. "email" sends the email as account with an empty number; any other value sends
     * the code and number extras. It also picks which status table add_corp applies.
     */
    private String mode;
    /**
     * Intent extra. "iden" selects the iden layout, black tint and text colours, and on success
     * returns RESULT_OK to the caller instead of moving on.
     */
    private String from;
    /**
     * Company buttons from every row. They sit inside nested LinearLayouts, so locRadio1 cannot
     * uncheck them itself; clear_click and get_check_tag scan this list instead.
     */
    private ArrayList<RadioButton> radioButtons;
    /**
     * Tint for each radio button's circle, disabled state listed first; it is set in onCreate
     * before any button is built.
     */
    private ColorStateList colorStateList;
    @BindView(R.id.btn_close)
    TextView btnClose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the "from" extra directly, so a missing extra throws here. The layout must be set
        // before ButterKnife.bind below looks up the views.
        if(getIntent().getStringExtra("from").equals("iden")){
            setContentView(R.layout.corp_loc_iden_layout);
        }else{
            setContentView(R.layout.corp_loc_layout);
        }
        ButterKnife.bind(this);
        from = getIntent().getStringExtra("from");
        apiService = new ApiService();
        user = User.getsInstance(CorpLocationActivity.this);
        // Prefers the saved access token; a null or empty one falls back to the temporary token.
        if (user.getAccess_token() != null && user.getAccess_token().length() > 0) {
            page_token = user.getAccess_token();
        } else {
            page_token = user.getTmp_access_token();
        }
        mode = getIntent().getStringExtra("mode");
        radioButtons = new ArrayList<>();
        if (from.equals("iden")) {
            // In iden mode enabled circles are black; otherwise both states are gray, so the tint
            // never changes with state.
            colorStateList = new ColorStateList(
                    new int[][]{
                            new int[]{-android.R.attr.state_enabled},
                            new int[]{android.R.attr.state_enabled}
                    },
                    new int[]{
                            Color.GRAY,
                            Color.BLACK
                    }
            );
        } else {
            colorStateList = new ColorStateList(
                    new int[][]{
                            new int[]{-android.R.attr.state_enabled},
                            new int[]{android.R.attr.state_enabled}
                    },
                    new int[]{
                            Color.GRAY,
                            Color.GRAY
                    }
            );

        }
        // Number of company buttons created so far. It decides row placement, which button starts
        // checked, and whether the single-company view is used.
        int count = 0;


        try {
            // Each company entry maps its name to location memos, with the addresses under "address"
            JSONObject jsonObject = new JSONObject(getIntent().getStringExtra("response"));
            // The outer key becomes the button tag and later the id sent to add_corp. Every inner
            // key other than "address" becomes one button labelled with that key.
            Iterator x = jsonObject.keys();
            LinearLayout horizon = null;
            while (x.hasNext()) {
                String key = (String) x.next();
                ABLog.e("key", key);
                if (!key.equals("status")) {

                    JSONObject jObj = jsonObject.getJSONObject(key);
                    Iterator y = jObj.keys();
                    while (y.hasNext()) {
                        String inner_key = (String) y.next();
                        ABLog.e("keinner_keyy", inner_key);
                        // Read before the "address" check, so the address entry must also be an
                        // array or the whole parse stops in the catch below.
                        JSONArray memo_name = jObj.getJSONArray(inner_key);
                        if (!inner_key.equals("address")) {
                            RadioButton radioButton = new RadioButton(CorpLocationActivity.this);
                            radioButton.setText(inner_key);
                            radioButton.setTextSize(18);
                            radioButton.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                            radioButton.setPadding(30, 0, 0, 0);
                            if(from.equals("iden")){
                                radioButton.setTextColor(getResources().getColor(R.color.add_identify_color));
                            }else{
                                radioButton.setTextColor(getResources().getColor(R.color.new_tab_color));
                            }
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                            params.setMargins(0, 25, 0, 0);
                            radioButton.setLayoutParams(params);
                            radioButton.setTag(key);
                            radioButtons.add(radioButton);
                            // Overwritten for each button, so corpOnly ends up holding the last
                            // label; it is shown only when exactly one button exists.
                            corpOnly.setText(inner_key);

                            ABLog.e("count", count % 2 + ":" + x.hasNext());
                            // Buttons are laid out two per row. An even count starts a new row,
                            // which is added to locRadio1 at once; the odd-count partner joins it.
                            if (count % 2 == 0) {
                                horizon = new LinearLayout(CorpLocationActivity.this);
                                horizon.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                horizon.setOrientation(LinearLayout.HORIZONTAL);
                                horizon.addView(radioButton);

                                locRadio1.addView(horizon);
                                // Only the first button overall is pre-checked and has its
                                // locations listed, so locRadio2 is filled before any click.
                                if (count == 0) {
                                    radioButton.setChecked(true);
                                    refresh_locations(jObj.getJSONArray("address"), inner_key, memo_name);
                                }

                            } else {
                                // horizon still refers to the row that the previous, even-count
                                // button opened.
                                horizon.addView(radioButton);
                            }
                            count++;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                radioButton.setButtonTintList(colorStateList);
                            }
                            // The listener captures its own key and arrays, so each click rebuilds
                            // locRadio2 from that button's addresses and memos.
                            radioButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Unchecks every other company button by hand, since nesting
                                    // them in rows stops locRadio1 from handling exclusion.
                                    clear_click(v);
                                    // Logs the click with the group label. Longitude and latitude
                                    // fall back to 0 when the user has no location.
                                    insert_behavior_json(new Behavior_record(GeneralUtils.get_hhmmss(), "click", "Choose Work Location Page","selectCompany_button", "Android", user.getNow_version(), inner_key,
                                            user.getLocation() == null ? 0 : user.getLocation().getLongitude(),
                                            user.getLocation() == null ? 0 : user.getLocation().getLatitude()));

                                    try {
                                        refresh_locations(jObj.getJSONArray("address"), inner_key, memo_name);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }
                            });
                        }
                    }
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // With one button the choice is fixed: the group is hidden and the label shows the only
        // location group. For example, two companies with one group each give count 2 and keep the
        // list.
        if (count == 1) {
            corpLocBelong.setText("你隸屬於");
            locRadio1.setVisibility(View.GONE);
            corpOnly.setVisibility(View.VISIBLE);
        }
        corpLocBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // locRadio2 holds its radio buttons directly, so the group tracks the checked one;
                // -1 means no location is picked yet.
                RadioButton rb = locRadio2.findViewById(locRadio2.getCheckedRadioButtonId());

                if (locRadio2.getCheckedRadioButtonId() == -1 || rb == null) {
                    Toast.makeText(getApplicationContext(),  "請選擇辦公地點", Toast.LENGTH_LONG).show();
                } else {
                    ABLog.e("check", get_check_tag() + "/" + rb.getTag());
                    // Sends the checked company tag as id and the location memo text as memo;
                    // get_check_tag gives "-1" if no company is checked.
                    add_corp(get_check_tag(), rb.getTag().toString());
                    insert_behavior_json(new Behavior_record(GeneralUtils.get_hhmmss(), "click", "Choose Work Location Page","done_button", "Android", user.getNow_version(),
                            user.getLocation() == null ? 0 : user.getLocation().getLongitude(),
                            user.getLocation() == null ? 0 : user.getLocation().getLatitude()));
                }
            }
        });

    }

    /**
     * Unchecks every company button except the clicked view. The clicked one stays checked because
     * clicking a radio button only checks it.
     */
    private void clear_click(View view) {
        for (RadioButton radioButton : radioButtons) {
            if (view != radioButton) {
                radioButton.setChecked(false);
            }
        }

    }

    /**
     * Returns the tag of the first checked company button, or "-1" when none is checked.
     */
    private String get_check_tag() {
        for (RadioButton radioButton : radioButtons) {
            if (radioButton.isChecked()) {
                return radioButton.getTag().toString();
            }
        }
        return "-1";
    }
    /**
     * Rebuilds locRadio2 as pairs of a location button and its address line, one pair per
     * addressArray entry; inner_key is not read. The confirm text is dimmed until a location is
     * picked or is the only one.
     */
    private void refresh_locations(JSONArray addressArray, String inner_key, JSONArray memo_name) {
        // Clears the previous company's pairs so the group's checked id reflects only the new set.
        locRadio2.removeAllViews();
        corpLocBtn.setTextColor(getResources().getColor(R.color.register_send_light));
        for (int i = 0; i < addressArray.length(); i++) {
            ArrayList<String> memo = new ArrayList<>();
            RadioButton radioButton = new RadioButton(CorpLocationActivity.this);
            radioButton.setTextSize(18);
            radioButton.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            radioButton.setPadding(30, 0, 0, 0);
            if(from.equals("iden")){
                radioButton.setTextColor(getResources().getColor(R.color.add_identify_color));
            }else{
                radioButton.setTextColor(getResources().getColor(R.color.new_tab_color));
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                radioButton.setButtonTintList(colorStateList);
            }
            // Copies all memo names as strings on each pass, and entry i labels the i-th address.
            // memo_name must hold at least as many entries as addressArray, or memo.get(i) throws.
            for (int j = 0; j < memo_name.length(); j++) {
                try {
                    memo.add(memo_name.get(j).toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            // The memo text is both the label and the tag; the tag is what the confirm button
            // sends as memo.
            String memoText = memo.get(i);
            radioButton.setText(memoText);
            radioButton.setTag(memoText);
            radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Picking a location lights the confirm text: black in iden mode, white
                    // otherwise.
                    if(from.equals("iden")){
                        corpLocBtn.setTextColor(getResources().getColor(R.color.black));
                    }else{
                        corpLocBtn.setTextColor(getResources().getColor(R.color.white));
                    }
                    insert_behavior_json(new Behavior_record(GeneralUtils.get_hhmmss(), "click", "Choose Work Location Page","selectPlace_button", "Android", user.getNow_version(), memoText,
                            user.getLocation() == null ? 0 : user.getLocation().getLongitude(),
                            user.getLocation() == null ? 0 : user.getLocation().getLatitude()));

                }
            });
            locRadio2.addView(radioButton);
            // A single location is pre-checked so the user can confirm at once.
            if (addressArray.length() == 1) {
                radioButton.setChecked(true);
                if(from.equals("iden")){
                    corpLocBtn.setTextColor(getResources().getColor(R.color.black));
                }else{
                    corpLocBtn.setTextColor(getResources().getColor(R.color.white));
                }
            }
            TextView addressView = new TextView(CorpLocationActivity.this);
            try {
                addressView.setText(addressArray.get(i).toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            addressView.setTextSize(15);
            addressView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                // From API 23 the address is indented by the button drawable's width plus 32 px so
                // it lines up with the label; for example, a 64 px circle gives 96. Otherwise a
                // fixed 125 px is used.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (radioButton.getButtonDrawable() != null) {
                        addressView.setPadding(32 + radioButton.getButtonDrawable().getIntrinsicWidth(), 7, 0, 30);

                    } else {
                        addressView.setPadding(125, 7, 0, 30);
                    }
                }else{
                    addressView.setPadding(125, 7, 0, 30);

                }
                if(from.equals("iden")){
                    addressView.setTextColor(getResources().getColor(R.color.add_identify_color));
                }else{
                    addressView.setTextColor(getResources().getColor(R.color.new_tab_color));
                }
                // Added right after its button so each address sits under its own location. These
                // TextViews are not radio buttons and do not affect the checked id.
                locRadio2.addView(addressView);
            }

    }

    /**
     * Registers the company id and location memo for the user. A progress dialog stays up until
     * the callback, which dismisses it in both Success and Fail.
     */
    private void add_corp(String id, String memo) {
        Get_dailog("取得認證中",CorpLocationActivity.this);

        String account;
        String number;
        // In email mode the account is the email and number is empty; otherwise number holds the
        // number extra and account holds the code extra.
        if(mode.equals("email")){
            account = getIntent().getStringExtra("email");
            number = "";

        }else{
            number = getIntent().getStringExtra("number");
            account = getIntent().getStringExtra("code");
        }
        apiService.add_user_org_account(page_token, account, number, id, memo, mode, new ApiService.StringListener() {
            @Override
            public void Success(String data) {
                ABLog.e("add_corp", data);
                // Email and non-email registration use different status codes, so each mode has
                // its own switch.
                String status = getField(data, "status");
                if (mode.equals("email")) {
                    switch (status) {
                        // Status 3 offers to file a wish for this email's organisation; only Fail
                        // code 2 from that request shows a dialog.
                        case "3":
                            show_dialog(getString(R.string.custom_email), getString(R.string.custom_email_content), "願意", "稍後再決定", new PopDialog.onBtnClickListener() {
                                @Override
                                public void onSure() {
                                    apiService.add_wish_org(account, "", new ApiService.StringListener() {
                                        @Override
                                        public void Success(String data) {
                                            ABLog.e("wish", data);
                                        }

                                        @Override
                                        public void Fail(int x) {
                                            if (x == 2) {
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
                        // Status 7: in iden mode the caller gets RESULT_OK after the dialog;
                        // otherwise the email-confirmation screen opens with the account, company
                        // id and memo.
                        case "7":
                            if (getIntent().getStringExtra("from").equals("iden")) {
                                show_dialog("認證信發送成功", "已發送認證信到您的信箱", "我知道了", "", new PopDialog.onBtnClickListener() {
                                    @Override
                                    public void onSure() {
                                        setResult(RESULT_OK);
                                        CorpLocationActivity.this.onBackPressed();
                                    }

                                    @Override
                                    public void onExit() {

                                    }
                                });

                            } else {
                                start_intent(new Intent(CorpLocationActivity.this, CertiCorEmailActivity.class).
                                        putExtra("data", account).putExtra("corp_id", id).putExtra("loc_memo", memo));
                            }
                            break;
                        case "8":
                            show_dialog(getString(R.string.add_fail), getString(R.string.add_fail_8),
                                    "確定", "", new PopDialog.onBtnClickListener() {
                                @Override
                                public void onSure() {

                                }

                                @Override
                                public void onExit() {

                                }
                            });
                            break;
                        case "9":
                            show_dialog(getString(R.string.add_fail), getString(R.string.add_fail_9),
                                    "確定", "", new PopDialog.onBtnClickListener() {
                                @Override
                                public void onSure() {

                                }

                                @Override
                                public void onExit() {

                                }
                            });
                            break;
                        // Any other status shows the response's error_msg as a toast.
                        default:
                            String message = getField(data, "error_msg");
                            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                            break;
                    }

                } else {

                    switch (status) {
                        // On success, iden mode returns RESULT_OK. Otherwise login() opens the
                        // main screen and the account, here the code extra, is saved as the corp
                        // number.
                        case "1"://成功
                            if (getIntent().getStringExtra("from").equals("iden")) {
                                setResult(RESULT_OK);
                                CorpLocationActivity.this.onBackPressed();
                            } else {
                                login();
                                user.setCorp_number(account);

                            }
                            break;
                        case "0"://token有問題
                            Token_fail();
                            break;
                        case "2":
                            show_dialog(getString(R.string.add_fail), getString(R.string.add_fail_3), "確定", "", new PopDialog.onBtnClickListener() {
                                @Override
                                public void onSure() {

                                }

                                @Override
                                public void onExit() {

                                }
                            });
                            break;
                        // Outside iden mode, status 8 continues as if it were success; in iden
                        // mode it shows the failure dialog.
                        case "8":
                            if (!getIntent().getStringExtra("from").equals("iden")) {
                                login();
                                user.setCorp_number(account);
                            } else {
                                show_dialog(getString(R.string.add_fail), getString(R.string.add_fail_8),
                                        "確定", "", new PopDialog.onBtnClickListener() {
                                    @Override
                                    public void onSure() {

                                    }

                                    @Override
                                    public void onExit() {

                                    }
                                });
                            }
                            break;
                        case "9":
                            show_dialog(getString(R.string.add_fail), getString(R.string.add_fail_9),
                                    "確定", "", new PopDialog.onBtnClickListener() {
                                @Override
                                public void onSure() {

                                }

                                @Override
                                public void onExit() {

                                }
                            });
                            break;
                        default:
                            String message = getField(data, "error_msg");
                            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                            break;
                    }
                }
                // Runs after every status branch, including the ones that open another screen.
                Dismiss_dialog();

            }

            @Override
            public void Fail(int x) {
                // Fail code 0 is handled as a token failure; other codes only close the dialog.
                if (x == 0) {
                    Token_fail();
                }
                Dismiss_dialog();


            }
        });
    }

    /**
     * Logs in with page_token. On status 1 it saves the token and opens MainActivity with the
     * response and coordinates; any other status or a failure leaves this screen.
     */
    private void login() {
        apiService.login_or_register(page_token, "", user.getNoti_token(), new ApiService.StringListener() {
            @Override
            public void Success(String data) {
                if (getField(data, "status").equals("1")) {
                    String string_lonlat = "";
                    // Defaults used when the response has no usable location.
                    Double lat = 25.0435203;
                    Double lng = 121.5552286;
                    JsonObject responseJson = new JsonParser().parse(data).getAsJsonObject();
                    if (responseJson.get("location") != null) {
                        // The location JSON array is turned into text and its brackets are
                        // stripped, so [a,b] splits into a and b.
                        string_lonlat = responseJson.get("location").toString();
                        string_lonlat = string_lonlat.replace("[", "");
                        string_lonlat = string_lonlat.replace("]", "");
                        String[] split_gps = string_lonlat.split(",");
                        Location location = new Location("dummyprovider");
                        // If either element is JSON null, the defaults stay.
                        if (split_gps.length > 1 && !split_gps[0].equals("null") && !split_gps[1].equals("null")) {
                            location.setLatitude(Double.parseDouble(split_gps[0]));
                            location.setLongitude(Double.parseDouble(split_gps[1]));
                            // The lat extra takes the second element and lng the first.
                            lat = Double.parseDouble(split_gps[1]);
                            lng = Double.parseDouble(split_gps[0]);
                        }
                    }

                    user.setAccess_token(page_token);
                    start_main_intent(new Intent(CorpLocationActivity.this, MainActivity.class)
                            .putExtra("response", data).putExtra("lat", lat)
                            .putExtra("lng", lng));

                } else {
                    CorpLocationActivity.this.onBackPressed();
                }
            }

            @Override
            public void Fail(int x) {
                // Fail code 0 also logs out of Account Kit and clears the stored token before
                // leaving.
                if (x == 0) {
                    AccountKit.logOut();
                    user.setAccess_token(null);
                    CorpLocationActivity.this.onBackPressed();
                } else {
                    CorpLocationActivity.this.onBackPressed();
                }

            }
        });
    }
    @Override
    public void onBackPressed() {
        // Records the back event after leaving and then swaps in a fade transition; btn_close and
        // the login failures also end up here.
        super.onBackPressed();
        insert_behavior_json(new Behavior_record(GeneralUtils.get_hhmmss(), "click", "Choose Work Location Page","back_button", "Android", user.getNow_version(),
                user.getLocation() == null ? 0 : user.getLocation().getLongitude(),
                user.getLocation() == null ? 0 : user.getLocation().getLatitude()));

        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }


    /**
     * Bound through the generated binding, which attaches a debouncing click listener.
     */
    @OnClick(R.id.btn_close)
    public void onViewClicked() {
        onBackPressed();
    }
}
