/*
 * Offers a choice of three verification routes, with text in English or Chinese depending on the
 * isForeignStaff extra. Each route opens CorpEmailActivity and tells it which route was chosen
 * through an optional verifyType extra. When the user has a share value, onCreate also fetches
 * organisation places. getOrgPlaces then sends one add_corp request per place. The first
 * successful add either returns RESULT_OK to the caller or calls login, which opens MainActivity;
 * the addDone flag, shared across those callbacks, keeps that step from running more than once.
 */
package com.velbevel.cheerlife.Views;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.accountkit.AccountKit;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velbevel.cheerlife.Model.User;
import com.velbevel.cheerlife.R;
import com.velbevel.cheerlife.SuperClass.BaseActivity;
import com.velbevel.cheerlife.Utils.ABLog;
import com.velbevel.cheerlife.Utils.ApiService;
import com.velbevel.cheerlife.Utils.PopDialog;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChooseVerifyActivity extends BaseActivity {
    @BindView(R.id.button_email)
    Button emailButton;
    @BindView(R.id.employee_id_button)
    Button employeeButton;
    @BindView(R.id.family_code)
    LinearLayout familyCode;
    @BindView(R.id.btn_close)
    TextView closeButton;

    @BindView(R.id.title_type)
    TextView typeTextView;
    @BindView(R.id.title_textview)
    TextView titleTextView;
    @BindView(R.id.family_code_textView)
    TextView familyCodeTextView;

    private ApiService apiService;
    public String newToken;
    public String datas;
    public String page_token;
    /**
     * Filled from getBooleanExtra with a false default, so it is never null after onCreate.
     */
    private Boolean isForeignStaff;

    private User user;
    /**
     * Several add_corp requests can be in flight at once; this flag lets only the first success
     * run the finish or login step.
     */
    private boolean addDone = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_verify_layout);
        ButterKnife.bind(this);
        user = User.getsInstance(this);
        this.apiService = new ApiService();
        this.datas = getIntent().getStringExtra("data");
        this.newToken = getIntent().getStringExtra("token");
        this.isForeignStaff = getIntent().getBooleanExtra("isForeignStaff", false);
        typeTextView.setText(isForeignStaff ? "Enterance (for foreign staff)":"會員身份認證");
        titleTextView.setText(isForeignStaff ? "Please select the way to \n" +
                "register with CheerLife" : "請選擇登入CheerLife方式");
        emailButton.setText(isForeignStaff ? "Use Company Email" : "公司信箱");
        employeeButton.setText(isForeignStaff ? "Use Employee ID + Security Code" : "使用工號 + 驗證碼");
        familyCodeTextView.setText(isForeignStaff ? "Use Referred ID to pass through" : "推薦碼");
        closeButton.setText(isForeignStaff ? "Back" : "返回");
        // Prefers the stored access token and falls back to the temporary one when it is null or
        // empty; login later sends this value.
        if (user.getAccess_token() != null && user.getAccess_token().length() > 0){
            page_token = user.getAccess_token();
        }
        else {
            page_token = user.getTmp_access_token();
        }
        // The place lookup and automatic join run only when a share value exists; otherwise the
        // screen just waits for a choice.
        if (user.getShare() != null){
            apiService.get_user_org_place("device@sharing.example", "", "", new ApiService.StringListener() {
                @Override
                public void Success(String response) {
                    ABLog.e("response",response);
                    Dismiss_dialog();
                    // Only status "1" is parsed; any other status is ignored after the dialog is
                    // dismissed.
                    switch (getField(response,"status")){
                        case "1":
                            getOrgPlaces(response);
                            break;
                    }
                }

                @Override
                public void Fail(int code) {
                    // Only code 0 calls Token_fail; the dialog is dismissed for every code.
                    switch (code){
                        case 0:
                            Token_fail();
                            break;
                    }
                    Dismiss_dialog();
                }
            });
        }
    }

    @OnClick({R.id.button_email, R.id.employee_id_button, R.id.family_code, R.id.btn_close})
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.button_email:
                Log.e("email", "123123");
                // The email route sends no verifyType, while the other two send "2" and "3".
                start_intent(new Intent(this, CorpEmailActivity.class));
                break;
            case R.id.employee_id_button:
                Log.e("employee", "123123");
                start_intent(new Intent(this, CorpEmailActivity.class).putExtra("verifyType", "2"));
                break;
            case R.id.family_code:
                Log.e("familyCode", "123123");
                start_intent(new Intent(this, CorpEmailActivity.class).putExtra("verifyType", "3"));
                break;
            case R.id.btn_close:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Expects an object with "status" plus a key whose value is an object of places. In that
     * object every key except "address" maps to an array whose first element is the memo. Example:
     * {"status":"1","K":{"address":"a","p":["m"]}} calls add_corp("K","m"). A non-array value or
     * an empty array throws JSONException, which ends the loop; requests already sent still
     * complete.
     */
    private void getOrgPlaces(String response){
        try {
            JSONObject json = new JSONObject(response);
            Iterator<String> iterator = json.keys();
            String key;
            // Only the first key other than "status" is used
            do {
                if (!iterator.hasNext()) {
                    return;
                }
                key = iterator.next();
                ABLog.e("key",key);
            } while (key.equals("status"));
            JSONObject object= json.getJSONObject(key);
            Iterator<String> iterator1 = object.keys();
            while (iterator1.hasNext()){
                String inner_key = iterator1.next();
                ABLog.e("keinner_keyy",inner_key);
                if (!inner_key.equals("address")){
                    JSONArray value = object.getJSONArray(inner_key);
                    String memo = value.get(0).toString();
                    ABLog.e("memo",value.get(0).toString());
                    // Each place sends its own add request; only the first success is acted on.
                    add_corp(key,memo);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks the share value again at call time and returns silently when it is null. The request
     * uses the temporary token, not page_token.
     */
    private void add_corp(String choose, String memo) {
        if (this.user.getShare() == null) {
            return;
        }
        apiService.add_user_org_account(user.getTmp_access_token(), this.user.getShare(), "", choose, memo, "share", new ApiService.StringListener() {
            @Override
            public void Success(String response) {
                ABLog.e("add_corp", response);
                switch (getField(response, "status")) {
                    case "1":
                        if (addDone) {
                            break;
                        }
                        addDone = true;
                        // A caller that passed from="add" gets RESULT_OK and this screen closes;
                        // any other caller goes through login.
                        if (getIntent().getStringExtra("from") != null && getIntent().getStringExtra("from").equals("add")) {
                            setResult(RESULT_OK);
                            onBackPressed();
                        } else {
                            login();
                        }
                        break;
                    default:
                        // On a non-success status a dialog shows the error_msg field; a later
                        // success can still pass the addDone check.
                        String message = getField(response, "error_msg");
                        show_dialog(getString(R.string.add_fail), message, "確定", "", new PopDialog.onBtnClickListener() {
                            @Override
                            public void onExit() {

                            }

                            @Override
                            public void onSure() {

                            }
                        });
                        break;
                }
            }

            @Override
            public void Fail(int code) {
                // Only code 0 calls Token_fail; other failure codes are ignored.
                switch (code){
                    case 0:
                        Token_fail();
                        break;
                }

            }
        });
    }

    /**
     * Logs in or registers with page_token and the notification token. On status "1" it saves
     * page_token as the access token and opens MainActivity with the response and a latitude and
     * longitude. Any other status goes back.
     */
    private void login() {
        this.apiService.login_or_register(this.page_token, "", this.user.getNoti_token(), new ApiService.StringListener() {
            public void Success(String callBack) {
                if (getField(callBack, "status").equals("1")) {
                    String[] location;
                    // These defaults are sent when the response has no location or its first two
                    // elements are not both usable.
                    Double longitude = 121.5552286;
                    Double latitude = 25.0435203;
                    JsonElement element = new JsonParser().parse(callBack);
                    JsonObject object = element.getAsJsonObject();
                    if (object.get("location") != null) {
                        // The location array's JSON text is stripped of brackets and split on
                        // commas, so "[a,b]" gives ["a","b"]. If either element is JSON null, the
                        // defaults stay.
                        location = object.get("location").toString().replace("[", "").replace("]", "").split(",");
                        Location loc = new Location("dummyprovider");
                        // An empty array gives "[]" then "", and splitting that yields one
                        // element, so the length check keeps the defaults.
                        if (location.length > 1 && !location[0].equals("null") && !location[1].equals("null")) {
                            loc.setLatitude(Double.parseDouble(location[0]));
                            loc.setLongitude(Double.parseDouble(location[1]));
                            latitude = Double.parseDouble(location[1]);
                            longitude = Double.parseDouble(location[0]);
                        }
                    }
                    // The token is saved as the access token only after a successful login
                    // response.
                    user.setAccess_token(page_token);
                    start_main_intent(new Intent(ChooseVerifyActivity.this, MainActivity.class).putExtra("response", callBack).putExtra("lat", latitude).putExtra("lng", longitude));
                } else {
                    onBackPressed();
                }
            }

            public void Fail(int errorCode) {
                // Code 0 also logs out of AccountKit and clears the stored access token before
                // going back; any other code only goes back.
                if (errorCode == 0) {
                    AccountKit.logOut();
                    user.setAccess_token(null);
                    onBackPressed();
                    return;
                }
                onBackPressed();
            }
        });
    }
}
