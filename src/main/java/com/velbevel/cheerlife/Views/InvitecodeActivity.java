/*
 * Shows a camera QR scanner and a text field for a promotion code, then turns that code into an
 * organisation account and either returns to the caller or logs in, depending on the launch extra.
 * Scanning plain text or tapping send runs sendCode. sendCode fetches organisation data, picks an
 * organisation name and id from it and hands them to add_corp. add_corp posts the typed code with
 * them, and on success either finishes with RESULT_OK or calls login, which opens MainActivity.
 * page_token is chosen once in onCreate and is the token that add_corp and login send; login saves
 * it as the access token.
 */
package com.velbevel.cheerlife.Views;

import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.accountkit.AccountKit;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.Result;
import com.google.zxing.client.result.AddressBookParsedResult;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ParsedResultType;
import com.google.zxing.client.result.URIParsedResult;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.single.PermissionListener;
import com.velbevel.cheerlife.Model.User;
import com.velbevel.cheerlife.R;
import com.velbevel.cheerlife.SuperClass.BaseActivity;
import com.velbevel.cheerlife.Utils.ABLog;
import com.velbevel.cheerlife.Utils.ApiService;
import com.velbevel.cheerlife.Utils.PopDialog;
import com.velbevel.cheerlife.Utils.ScreenSizeHelper;
import com.mylhyl.zxing.scanner.OnScannerCompletionListener;
import com.mylhyl.zxing.scanner.ScannerView;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InvitecodeActivity extends BaseActivity {
    @BindView(R.id.scanner_view)
    ScannerView scannerView;

    @BindView(R.id.btn_close)
    TextView btnClose;
    @BindView(R.id.edit_promotion_code)
    EditText editPromotionCode;
    @BindView(R.id.btn_send)
    TextView btnSend;


    private IntentIntegrator scanIntegrator;
    private ApiService apiService;
    private User user;
    /**
     * Set in onCreate from the "from" extra and saved as the user's access token only after login
     * reports status "1".
     */
    private String page_token;

    /**
     * Handles results that IntentIntegrator recognises: non-empty scanned contents are shown in a
     * toast and nothing else happens. Unrecognised results go to the superclass and also show an
     * error toast.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        IntentResult scanningResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        if (scanningResult != null) {
            if (scanningResult.getContents() != null) {
                String result = scanningResult.getContents();
                if (!result.equals("")) {
                    Toast.makeText(getApplicationContext(), "掃描內容: " + result.toString(), Toast.LENGTH_LONG).show();
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, intent);
            Toast.makeText(getApplicationContext(), "發生錯誤", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invitecode);
        ButterKnife.bind(this);
        apiService = new ApiService();
        user = User.getsInstance(InvitecodeActivity.this);
        // A "from" extra equal to "add" uses the permanent access token; any other value, or no
        // extra, uses the temporary one.
        if (getIntent().getStringExtra("from") != null) {
            if (getIntent().getStringExtra("from").equals("add")) {
                page_token = user.getAccess_token();
            } else {
                page_token = user.getTmp_access_token();
            }
        } else {
            page_token = user.getTmp_access_token();
        }
        // Camera permission is checked on each creation. Denial closes the screen through
        // onBackPressed, a rationale request just continues the system prompt, and grants and
        // errors change nothing.
        Dexter.withActivity(this)
                .withPermission(
                        android.Manifest.permission.CAMERA
                )
                .withListener(new PermissionListener() {
                    @Override public void onPermissionGranted(PermissionGrantedResponse response) {}
                    @Override public void onPermissionDenied(PermissionDeniedResponse response) {
                        InvitecodeActivity.this.onBackPressed();
                    }
                    @Override public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                        token.continuePermissionRequest();
                    }
                }).withErrorListener(new PermissionRequestErrorListener() {
            @Override
            public void onError(DexterError error) {}
        })
                .check();
        // The laser frame is a square a quarter of the screen width wide, e.g. a 1080-pixel-wide
        // screen gives 270 by 270.
        final int size =(int)( ScreenSizeHelper.getScreenSize(this).getWidth()*0.25);
        ABLog.e("sacn",size+"/"+scannerView.getChildCount());
        // Child index 1 of the scanner view gets full width and a -200 top margin, so the scanner
        // view must have at least two children.
        RelativeLayout.LayoutParams textParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        textParam.topMargin = -200;
        scannerView.getChildAt(1).setLayoutParams(textParam);
        scannerView.setDrawText("請掃描QRCode或於下方輸入推薦碼\n即可進入CheerLife APP", true);
        scannerView.setDrawTextColor(getResources().getColor(R.color.invite_white));
        scannerView.setLaserFrameSize(size, size);
        scannerView.setLaserFrameBoundColor(getResources().getColor(R.color.ticket_txt_yellow));
        scannerView.setLaserFrameCornerWidth(5);
        scannerView.setLaserColor(getResources().getColor(R.color.transparent));
        scannerView.setOnScannerCompletionListener(new OnScannerCompletionListener() {
            @Override
            public void onScannerCompletion(Result rawResult, ParsedResult parsedResult, Bitmap barcode) {
                // Only plain text triggers sendCode at once. A URI is put in the field for the
                // user to send, and other result types leave the field unchanged.
                ParsedResultType type = parsedResult.getType();
                switch (type){
                    case TEXT:
                        editPromotionCode.setText(rawResult.getText());
                        sendCode();
                        break;
                    case URI:
                        URIParsedResult uriParsedResult = (URIParsedResult) parsedResult;
                        editPromotionCode.setText( uriParsedResult.getURI());
                        break;
                    case ADDRESSBOOK:
                        AddressBookParsedResult addressBookParsedResult = (AddressBookParsedResult) parsedResult;
                        break;
                }
                //震动提示
                vibrate();
                //重新启动预览并延迟8秒
                scannerView.restartPreviewAfterDelay(8000);
            }
        });

    }

    /**
     * Lifecycle is forwarded to the scanner view ahead of the superclass call in both directions.
     */
    @Override protected void onResume() {
        scannerView.onResume();
        super.onResume();
    }
    @Override protected void onPause() {
        scannerView.onPause();
        super.onPause();
    }

    /**
     * Permission denial, the close button, a successful "add" and login outcomes all close through
     * here, so each gets the fade-in and slide-out-down transition.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.fade_in, R.anim.slide_out_down);
    }

    /**
     * 扫描完成后后的振动
     */
    private void vibrate() {
        // Vibration is skipped when no vibrator service is returned; the 200 is milliseconds.
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(200);
        }
    }

    /**
     * Requests organisation and place data with fixed arguments. The typed code is not sent here;
     * only the listener is forwarded.
     */
    private void get_org(final ApiService.StringListener stringListener){
        apiService.get_user_org_place("android@app.example", "", "", stringListener);
    }

    /**
     * name and data_name come from sendCode's parsed response. The promotion code is read from the
     * text field at call time and sent twice, together with page_token and the fixed "share"
     * value.
     */
    private void add_corp(String name, String data_name) {
        apiService.add_user_org_account(page_token, editPromotionCode.getText().toString(), editPromotionCode.getText().toString(), name, data_name, "share", new ApiService.StringListener() {
            @Override
            public void Success(String response) {
                ABLog.e("add_corp", response);
                // Status "1" is success. An "add" launch returns RESULT_OK to the caller and
                // closes; any other launch continues to login. Other statuses show the error_msg
                // field in a dialog whose buttons do nothing further here.
                String status = getField(response,"status");
                switch (status) {
                    case "1":
                        if (getIntent().getStringExtra("from") != null) {
                            if (getIntent().getStringExtra("from").equals("add")) {
                                setResult(RESULT_OK);
                                onBackPressed();
                            }else {
                                login();
                            }
                        }else {
                            login();
                        }
                        break;
                    default:
                        String error = getField(response, "error_msg");
                        show_dialog(getString(R.string.add_fail), error, "確定", "",
                                new PopDialog.onBtnClickListener() {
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
            public void Fail(int error) {
                // Only error code 0 is acted on, via Token_fail; other codes leave the screen as
                // it is.
                if (error == 0) {
                    Token_fail();
                }
            }
        });
    }

    private void login() {
        apiService.login_or_register(page_token, "", user.getNoti_token(), new ApiService.StringListener() {
            @Override
            public void Success(String response) {
                String status = getField(response, "status");
                switch (status) {
                    case "1":
                        // Fallback coordinates passed to MainActivity when the response carries no
                        // usable location.
                        Double lat = 25.0435203;
                        Double lng = 121.5552286;
                        JsonObject obj = new JsonParser().parse(response).getAsJsonObject();
                        if (obj.get("location") != null) {
                            // The location value's JSON text has its brackets stripped and is
                            // split on commas, e.g. [25.1,121.6] gives {"25.1","121.6"}. lat then
                            // takes strs[1] (121.6) and lng takes strs[0] (25.1). A non-numeric
                            // element makes parseDouble throw.
                            String str_locate = obj.get("location").toString().replace("[", "").replace("]", "");
                            String[] strs = str_locate.split(",");
                            Location location = new Location("dummyprovider");
                            // If either element is JSON null, the defaults stay.
                            if (strs.length > 1 && !strs[0].equals("null") && !strs[1].equals("null")) {
                                location.setLatitude(Double.parseDouble(strs[0]));
                                location.setLongitude(Double.parseDouble(strs[1]));
                                lat = Double.parseDouble(strs[1]);
                                lng = Double.parseDouble(strs[0]);
                            }
                        }
                        // This success path is the only place the token is stored as the access
                        // token, before MainActivity starts with the raw response and the
                        // coordinates.
                        user.setAccess_token(page_token);
                        start_main_intent(new Intent(InvitecodeActivity.this, MainActivity.class)
                                .putExtra("response", response)
                                .putExtra("lat", lat)
                                .putExtra("lng", lng));
                        break;
                    // Any status other than "1" just closes the screen.
                    default:
                        onBackPressed();
                        break;
                }
            }

            @Override
            public void Fail(int error) {
                // Code 0 also logs out of AccountKit and clears the stored access token before
                // closing; other codes just close.
                if (error == 0) {
                    AccountKit.logOut();
                    user.setAccess_token(null);
                    onBackPressed();
                }else {
                    onBackPressed();
                }
            }
        });
    }

    @OnClick({R.id.btn_close, R.id.btn_send})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_close:
                onBackPressed();
                break;
            case R.id.btn_send:
                sendCode();
                break;
        }
    }

    /**
     * Each inner key other than "address" must hold an array whose first element is taken as the
     * id. For example, {"status":"1","OrgA":{"address":"x","k":["42"]}} calls
     * add_corp("OrgA","42"). Two such inner keys would send two add_corp requests.
     */
    void sendCode() {
        get_org(new ApiService.StringListener() {
            @Override
            public void Success(String response) {
                ABLog.e("email", response);
                Dismiss_dialog();
                String status = getField(response,"status");
                switch (status) {
                    case "1":
                        try {
                            JSONObject jsonObj = new JSONObject(response);
                            Iterator<?> levelone_keys = jsonObj.keys();
                            boolean found = false;
                            // only the first key other than "status" is processed
                            while (levelone_keys.hasNext()) {
                                String levelone_key = (String) levelone_keys.next();
                                ABLog.e("key", levelone_key);
                                if (!levelone_key.equals("status")) {
                                    JSONObject jsonObj2 = jsonObj.getJSONObject(levelone_key);
                                    Iterator<?> leveltwo__keys = jsonObj2.keys();
                                    while (leveltwo__keys.hasNext()) {
                                        String leveltwo_key = (String) leveltwo__keys.next();
                                        ABLog.e("keinner_keyy", leveltwo_key);
                                        if (!leveltwo_key.equals("address")) {
                                            found = true;
                                            JSONArray array = jsonObj2.getJSONArray(leveltwo_key);
                                            String id = array.get(0).toString();
                                            ABLog.e("memo", array.get(0).toString());
                                            add_corp(levelone_key,id);
                                        }
                                    }
                                    break;
                                }
                            }
                            // found stays false when no key other than "status" exists, or when
                            // the chosen object holds only "address" or nothing; the error_message
                            // field is then shown.
                            if (!found) {
                                show_dialog(getString(R.string.add_fail), getField(response,"error_message"), "確定", "",
                                        new PopDialog.onBtnClickListener() {
                                            @Override
                                            public void onExit() {

                                            }

                                            @Override
                                            public void onSure() {

                                            }
                                        });
                            }
                        } catch (JSONException e) {
                            // A structure that does not match, such as a non-object organisation
                            // value or a non-array inner value, only prints the stack trace, and
                            // no dialog appears.
                            e.printStackTrace();
                        }
                        break;
                    default:
                        show_dialog(getString(R.string.add_fail), getField(response,"error_message"), "確定", "",
                                new PopDialog.onBtnClickListener() {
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
            public void Fail(int error) {
                // Dismiss_dialog runs for every failure; code 0 calls Token_fail first.
                if (error == 0)
                    Token_fail();
                Dismiss_dialog();
            }
        });
    }
}
