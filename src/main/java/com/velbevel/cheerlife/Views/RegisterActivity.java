/*
 * Entry screen for signing in. Tapping the main button either logs in with an access token already
 * stored on the shared User object, or launches the FirebaseUI phone-number sign-in, whose result
 * comes back through onActivityResult. Both paths call ApiService.login_or_register. A "status" of
 * "1" in its reply opens MainActivity with the raw reply and a longitude/latitude pair parsed from
 * the reply's "location" array; otherwise the flow falls back to phone sign-in or to
 * ChooseVerifyActivity. The two text links open RegisterTxtAcivity with mode "user" or "privacy",
 * and most taps also write a Behavior_record carrying the last known location.
 */
package com.velbevel.cheerlife.Views;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.accountkit.AccountKit;
import com.firebase.ui.auth.AuthUI;
import com.firebase.ui.auth.ErrorCodes;
import com.firebase.ui.auth.IdpResponse;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velbevel.cheerlife.Model.Behavior_record;
import com.velbevel.cheerlife.Model.ScreenSize;
import com.velbevel.cheerlife.Model.User;
import com.velbevel.cheerlife.R;
import com.velbevel.cheerlife.SuperClass.BaseActivity;
import com.velbevel.cheerlife.Utils.ABLog;
import com.velbevel.cheerlife.Utils.ApiService;
import com.velbevel.cheerlife.Utils.GeneralUtils;
import com.velbevel.cheerlife.Utils.NetWorkConnectivity;
import com.velbevel.cheerlife.Utils.ScreenSizeHelper;

import io.nlopez.smartlocation.SmartLocation;

import java.util.Arrays;
import java.util.List;

public class RegisterActivity extends BaseActivity {
    @BindView(R.id.register_txt)
    TextView registerTxt;
    @BindView(R.id.register_txt1)
    TextView registerTxt1;
    @BindView(R.id.register_txt2)
    TextView registerTxt2;
    @BindView(R.id.register_txt_layout)
    LinearLayout registerTxtLayout;
    @BindView(R.id.register_btn)
    Button registerBtn;
    @BindView(R.id.register_btn2)
    Button registerBtn2;

    private FirebaseAnalytics mFirebaseAnalytics;
    //全局變數
    private User user;
    ApiService apiService;
    /**
     * mode is read from the launching intent; datas is the "data" extra, passed on unchanged to
     * ChooseVerifyActivity when the server does not accept the phone sign-in.
     */
    public String mode, datas;

    /**
     * Request code that ties the FirebaseUI sign-in launch to its result; onActivityResult ignores
     * every other code.
     */
    private static final int RC_SIGN_IN = 123;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.register_layout);
        ButterKnife.bind(this);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        ScreenSize ScreenSize = ScreenSizeHelper.getScreenSize(this);
        // Both buttons are 80% of the screen width and one sixth of that tall, e.g. a 1080 px wide
        // screen gives 864 x 144 px.
        registerBtn.getLayoutParams().width = (int) (ScreenSize.getWidth() * 0.8);
        registerBtn.getLayoutParams().height = (int) (ScreenSize.getWidth() * 0.8 / 6);
        registerBtn2.getLayoutParams().width = (int) (ScreenSize.getWidth() * 0.8);
        registerBtn2.getLayoutParams().height = (int) (ScreenSize.getWidth() * 0.8 / 6);
        user = User.getsInstance(RegisterActivity.this);
        mode = getIntent().getStringExtra("mode");
        datas = getIntent().getStringExtra("data");
        apiService = new ApiService();
        // A missing connection only shows a toast; the screen still loads and its buttons stay
        // active.
        if (!isInternetConnect())
            Show_Toast(getString(R.string.internet_weak));
        user = User.getsInstance(this);
        //設定透明狀態
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, android.R.color.transparent));
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }


    /**
     * Shared click handler for both buttons and both text links, all four wired here through
     * ButterKnife.
     */
    @OnClick({R.id.register_txt1, R.id.register_txt2, R.id.register_btn2,R.id.register_btn})
    public void onclick(View view) {
        //獲取地理位置座標
        Location location = SmartLocation.with(this).location().getLastLocation();
        // The last known location may be null when no fix exists yet; it is stored on the shared
        // User, and each record below then writes 0.0 for both coordinates.
        user.setLocation(location);
        switch (view.getId()) {
            case R.id.register_btn2:
                // The second button goes straight to CorpPhoneActivity without writing a behaviour
                // record.
                start_intent(new Intent(RegisterActivity.this, CorpPhoneActivity.class));
                break;
            case R.id.register_btn:
                // With no stored access token there is nothing to log in with, so the tap is
                // recorded and phone sign-in starts at once; the break inside this block leaves
                // the switch, so the login call below is skipped.
                if (user.getAccess_token() == null || user.getAccess_token().length() <= 0) {
                    insert_behavior_json(get_behavior_json(), new Behavior_record(GeneralUtils.get_hhmmss(), "click", "Start Page", "start_button", "Android", user.getNow_version(), location == null ? 0.0 : location.getLongitude(), location == null ? 0.0 : location.getLatitude()));
                    List<AuthUI.IdpConfig> providers = Arrays.asList(new AuthUI.IdpConfig.PhoneBuilder().build());
                    startActivityForResult(
                            AuthUI.getInstance()
                                    .createSignInIntentBuilder()
                                    .setAvailableProviders(providers).setTheme(R.style.LoginTheme)
                                    .build(),
                            RC_SIGN_IN);
                    break;
                }
                // A stored token is tried first, with an empty phone number; the reply decides
                // whether phone sign-in is still needed.
                apiService.login_or_register(user.getAccess_token(), "", user.getNoti_token(), new ApiService.StringListener() {
                    @Override
                    public void Success(String string) {
                        ABLog.e("login_r", string);
                        // Only status "1" counts as logged in; any other status falls through to
                        // phone sign-in.
                        if (getField(string, "status").equals("1")) {
                            // Fixed default coordinates, sent when the reply has no usable
                            // "location".
                            Double lng = 121.5552286;
                            Double lat = 25.0435203;
                            JsonParser parser = new JsonParser();
                            JsonObject jsonObject = parser.parse(string).getAsJsonObject();
                            if (jsonObject.get("location") != null) {
                                // The JSON array text has its brackets removed and is split on
                                // commas, e.g. [121.5,25.0] gives "121.5" and "25.0". The first
                                // element becomes lng and the second lat. A literal null in either
                                // element, or fewer than two elements, keeps the defaults.
                                String json_location = jsonObject.get("location").toString().replace("[", "").replace("]", "");
                                String arrayloc[] = json_location.split(",");
                                Location location = new Location("dummyprovider");
                                if (arrayloc.length >= 2 && arrayloc[0] != null && arrayloc[1] != null && !arrayloc[0].equals("null") && !arrayloc[1].equals("null")) {
                                    location.setLatitude(Double.parseDouble(arrayloc[0]));
                                    location.setLongitude(Double.parseDouble(arrayloc[1]));
                                    lat = Double.parseDouble(arrayloc[1]);
                                    lng = Double.parseDouble(arrayloc[0]);
                                }
                            }
                            // The whole reply string is forwarded as the "response" extra
                            // alongside the coordinates.
                            Intent intent = new Intent(RegisterActivity.this, MainActivity.class).putExtra("response", string).putExtra("lng",lng).putExtra("lat", lat);
                            start_main_intent(intent);
                        } else {
                            // The server did not accept the stored token, so the user signs in by
                            // phone again; the token is not cleared on this path.
                            List<AuthUI.IdpConfig> providers = Arrays.asList(new AuthUI.IdpConfig.PhoneBuilder().build());
                            startActivityForResult(
                                    AuthUI.getInstance()
                                            .createSignInIntentBuilder()
                                            .setAvailableProviders(providers).setTheme(R.style.LoginTheme)
                                            .build(),
                                    RC_SIGN_IN);
                        }
                    }

                    @Override
                    public void Fail(int code) {
                        // Code 0 logs out of Account Kit and clears the stored access token, so
                        // the next tap takes the no-token path; other codes keep the token.
                        if (code == 0) {
                            AccountKit.logOut();
                            User.getsInstance(RegisterActivity.this).setAccess_token(null);

                        }
                        // After a one-second delay the tap is recorded and phone sign-in starts;
                        // onTick has no work because only the finish matters.
                        new CountDownTimer(1000, 1000) {

                            public void onFinish() {
                                insert_behavior_json(get_behavior_json(), new Behavior_record(GeneralUtils.get_hhmmss(), "click", "Start Page", "start_button", "Android", user.getNow_version(), location == null ? 0.0 : location.getLongitude(), location == null ? 0.0 : location.getLatitude()));
                                List<AuthUI.IdpConfig> providers = Arrays.asList(new AuthUI.IdpConfig.PhoneBuilder().build());
                                startActivityForResult(
                                        AuthUI.getInstance()
                                                .createSignInIntentBuilder()
                                                .setAvailableProviders(providers).setTheme(R.style.LoginTheme)
                                                .build(),
                                        RC_SIGN_IN);
                            }

                            public void onTick(long millisUntilFinished) {
                                // millisUntilFinished    The amount of time until finished.

                            }
                        }.start();
                    }
                });
                break;
            case R.id.register_txt1:
                // The mode extra "user" makes RegisterTxtAcivity show the user rules; the record
                // uses the "user_rule_button" target.
                insert_behavior_json(get_behavior_json(), new Behavior_record(GeneralUtils.get_hhmmss(), "click", "Start Page", "user_rule_button", "Android", user.getNow_version(), location == null ? 0.0 : location.getLongitude(), location == null ? 0.0 : location.getLatitude()));
                start_txt_intent(new Intent(RegisterActivity.this, RegisterTxtAcivity.class), "user");
                break;
            case R.id.register_txt2:
                // This writes the same record as the first link, but mode "privacy" makes
                // RegisterTxtAcivity show the privacy text.
                insert_behavior_json(get_behavior_json(), new Behavior_record(GeneralUtils.get_hhmmss(), "click", "Start Page", "user_rule_button", "Android", user.getNow_version(), location == null ? 0.0 : location.getLongitude(), location == null ? 0.0 : location.getLatitude()));
                start_txt_intent(new Intent(RegisterActivity.this, RegisterTxtAcivity.class), "privacy");
                break;

        }
    }

    /**
     * Opens the text page on top of this screen without finishing it, so Back returns here.
     * SINGLE_TOP reuses the page if it is already on top, and the mode argument becomes its "mode"
     * extra.
     */
    private void start_txt_intent(Intent intent, String mode) {
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("mode", mode);
        RegisterActivity.this.startActivity(intent);
        RegisterActivity.this.overridePendingTransition(R.anim.slide_in_up, R.anim.fade_out);
    }

    /**
     * Delegates to NetWorkConnectivity; the initial false is always overwritten.
     */
    protected boolean isInternetConnect() {
        boolean connected = false;
        connected = NetWorkConnectivity.isConnected(this);
        return connected;
    }

    /**
     * Shows a long toast centred on the screen and shifted by 100 on the y axis.
     */
    protected void Show_Toast(String text) {
        CharSequence Text = text;
        int duration = Toast.LENGTH_LONG;

        Toast toast = Toast.makeText(this, Text, duration);
        toast.setGravity(Gravity.CENTER, 0, 100);
        toast.show();
    }

    /**
     * Handles only the FirebaseUI phone sign-in result; the IdpResponse is null when the user
     * backed out of the sign-in screens.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_SIGN_IN) {

            IdpResponse response = IdpResponse.fromResultIntent(data);


            // On success the Firebase ID token is fetched with a forced refresh, so a cached token
            // is not reused.
            if (resultCode == RESULT_OK) {
                // Successfully signed in

                FirebaseUser mUser = FirebaseAuth.getInstance().getCurrentUser();
                // 強制更新 refresh token
                mUser.getIdToken(true).addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
                    @Override
                    public void onComplete(Task<GetTokenResult> task) {
                        if (task.isSuccessful()) {
                            String idToken = task.getResult().getToken();
                            // Only the final 256 characters of the ID token are kept and sent to
                            // the server as the access token.
                            String newToken = idToken.substring(idToken.length()  -256 , idToken.length());
                            Log.i("newToken Lenght:",""+newToken.length());
                            Log.i("phone",mUser.getPhoneNumber());
                            // Both the shortened token and the phone number must be non-empty
                            // before login; otherwise a retry dialog ending in one full stop is
                            // shown.
                            if (newToken.length() > 0&&mUser.getPhoneNumber().length()>0) {
                                // The token is held as temporary until the server accepts it; only
                                // status "1" promotes it to the real access token below.
                                user.setTmp_access_token(newToken);
                                // Every "+886" in the number is replaced by "0", e.g.
                                // "+886123456789" becomes "0123456789", and that form is both
                                // stored and sent.
                                String phone_number = mUser.getPhoneNumber().replace("+886", "0");
                                user.setMobile(phone_number);
                                apiService.login_or_register(user.getTmp_access_token(), phone_number, user.getNoti_token(), new ApiService.StringListener() {
                                    @Override
                                    public void Success(String string) {
                                        // Status "1" repeats the location parsing from the
                                        // stored-token path, then saves the token and opens
                                        // MainActivity as a fresh task.
                                        if (getField(string, "status").equals("1")) {
                                            Double lng = 121.5552286;
                                            Double lat = 25.0435203;
                                            JsonParser parser = new JsonParser();
                                            JsonObject jsonObject = parser.parse(string).getAsJsonObject();
                                            if (jsonObject.get("location") != null) {
                                                String json_location = jsonObject.get("location").toString().replace("[", "").replace("]", "");
                                                String arrayloc[] = json_location.split(",");
                                                Location location = new Location("dummyprovider");
                                                if (arrayloc.length >= 2 && arrayloc[0] != null && arrayloc[1] != null && !arrayloc[0].equals("null") && !arrayloc[1].equals("null")) {
                                                    location.setLatitude(Double.parseDouble(arrayloc[0]));
                                                    location.setLongitude(Double.parseDouble(arrayloc[1]));
                                                    lat = Double.parseDouble(arrayloc[1]);
                                                    lng = Double.parseDouble(arrayloc[0]);
                                                }
                                            }
                                            user.setAccess_token(newToken);
                                            Intent intent = new Intent(RegisterActivity.this, MainActivity.class).putExtra("response", string).putExtra("lat",lat).putExtra("lng", lng);
                                            start_intent_gomain(intent);
                                        } else {
                                            // Any other status hands the new token and the
                                            // original "data" extra to ChooseVerifyActivity.
                                            start_intent(new Intent(RegisterActivity.this, ChooseVerifyActivity.class).putExtra("data", datas).putExtra("token", newToken));
                                        }
                                    }

                                    @Override
                                    public void Fail(int code) {
                                        // Code 0 logs out, clears the token and leaves this
                                        // screen; any other failure still continues to
                                        // ChooseVerifyActivity with the new token.
                                        if (code == 0) {
                                            AccountKit.logOut();
                                            user.setAccess_token(null);
                                            RegisterActivity.this.onBackPressed();
                                        } else {
                                            start_intent(new Intent(RegisterActivity.this, ChooseVerifyActivity.class).putExtra("data", datas).putExtra("token", newToken));
                                        }
                                    }
                                });
                            }else
                            {
                                new AlertDialog.Builder(RegisterActivity.this)
                                        .setTitle("提示")
                                        .setMessage("請再試一次。")
                                        .setNegativeButton("確定",
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(
                                                            DialogInterface dialogInterface,
                                                            int i) {

                                                    }
                                                }).show();
                            }
                        } else {
                            // Token refresh failed; this retry dialog ends in two full stops,
                            // which tells it apart from the other two.
                            new AlertDialog.Builder(RegisterActivity.this)
                                    .setTitle("提示")
                                    .setMessage("請再試一次。。")
                                    .setNegativeButton("確定",
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(
                                                        DialogInterface dialogInterface,
                                                        int i) {

                                                }
                                            }).show();
                        }
                    }
                });
            } else {
                // Sign in failed. If response is null the user canceled the
                // sign-in flow using the back button. Otherwise check
                // response.getError().getErrorCode() and handle the error.
                if (response == null) {
                    // User pressed back button
                    return;
                }

                // A missing network ends silently, like a cancelled sign-in; every other error
                // shows the three-full-stop dialog and is logged.
                if (response.getError().getErrorCode() == ErrorCodes.NO_NETWORK) {
                    return;
                }

                new AlertDialog.Builder(this)
                        .setTitle("提示")
                        .setMessage("請再試一次。。。")
                        .setNegativeButton("確定",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(
                                            DialogInterface dialogInterface,
                                            int i) {

                                    }
                                }).show();

                ABLog.e("RegisterActivity", "Sign-in error: " + response.getError());
            }
        }
    }

    /**
     * CLEAR_TOP with NEW_TASK clears any activities above an existing MainActivity, and finish()
     * removes this screen from the back stack.
     */
    private void start_intent_gomain(Intent intent) {
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
