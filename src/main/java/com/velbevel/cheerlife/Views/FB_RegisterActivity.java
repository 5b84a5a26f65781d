/*
 * Signs the user in with an Account Kit phone login and routes them onward based on the backend's
 * reply. onCreate reuses a still-valid Account Kit token if one exists; otherwise phoneLogin opens
 * the Account Kit screen and onActivityResult picks up its token. Both paths fetch the account,
 * store a local-format mobile number and a temporary token in the shared User, then call
 * login_or_register. A status of "1" opens MainActivity in a fresh task with the reply and
 * coordinates. Other replies and most failures open CorpEmailActivity with the incoming "data"
 * extra and the token.
 */
package com.velbevel.cheerlife.Views;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;

import com.facebook.accountkit.AccessToken;
import com.facebook.accountkit.Account;
import com.facebook.accountkit.AccountKit;
import com.facebook.accountkit.AccountKitCallback;
import com.facebook.accountkit.AccountKitError;
import com.facebook.accountkit.AccountKitLoginResult;
import com.facebook.accountkit.PhoneNumber;
import com.facebook.accountkit.ui.AccountKitActivity;
import com.facebook.accountkit.ui.AccountKitConfiguration;
import com.facebook.accountkit.ui.LoginType;
import com.facebook.accountkit.ui.UIManager;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velbevel.cheerlife.Model.User;
import com.velbevel.cheerlife.R;
import com.velbevel.cheerlife.Utils.ApiService;
import com.velbevel.cheerlife.Utils.GeneralUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class FB_RegisterActivity extends Activity {
    /**
     * Tags the Account Kit request so onActivityResult can recognise its result.
     */
    public static int APP_REQUEST_CODE = 99;
    String phoneNumberString;
    UIManager uiManager;
    User user;
    ApiService apiService;
    /**
     * mode is read from the intent only for logging; datas is passed on unchanged to
     * CorpEmailActivity.
     */
    public String mode, datas;

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("fb", requestCode + ":" + resultCode);
        if (requestCode == APP_REQUEST_CODE) {
            // A cancelled Account Kit screen backs out of this activity as well.
            if (resultCode == RESULT_CANCELED) {
                onBackPressed();
            } else {
                Log.e("fb", "ok" + mode);
                AccountKitLoginResult loginResult = data.getParcelableExtra(AccountKitLoginResult.RESULT_KEY);
                if (loginResult.getError() != null) {
                    loginResult.getError().getErrorType().getMessage();
                    onBackPressed();
                } else if (!loginResult.wasCancelled()) {
                    if (loginResult.getAccessToken() != null) {
                        GeneralUtils.isDebug();
                        // Stored before the account fetch because login_or_register reads the
                        // token back from User.
                        user.setTmp_access_token(loginResult.getAccessToken().getToken());
                        AccountKit.getCurrentAccount(new AccountKitCallback<Account>() {
                            @Override
                            public void onSuccess(Account account) {
                                PhoneNumber int_phoneNumber = account.getPhoneNumber();
                                phoneNumberString = int_phoneNumber.toString();
                                // Turns the international Taiwan prefix into a local leading zero,
                                // e.g. "+886912345678" becomes "0912345678"; other country codes
                                // are left as they are.
                                phoneNumberString = phoneNumberString.replace("+886", "0");
                                user.setMobile(phoneNumberString);
                                // This path sends the freshly verified phone number, whereas the
                                // stored-token path in onCreate sends an empty string.
                                apiService.login_or_register(user.getTmp_access_token(), phoneNumberString, user.getNoti_token(), new ApiService.StringListener() {
                                    @Override
                                    public void Success(String response) {
                                        // getField returns the status as text, so a numeric 1 in
                                        // the reply also matches.
                                        if (getField(response, "status").equals("1")) {
                                            // Fallback coordinates, kept when the reply has no
                                            // usable location.
                                            Double lat = 25.0435203;
                                            Double lng = 121.5552286;
                                            JsonObject json = new JsonParser().parse(response).getAsJsonObject();
                                            if (json.get("location") != null) {
                                                // The location array is flattened to text and split;
                                                // its second element becomes lat and its first
                                                // becomes lng, so [121.5,25.0] gives lat 25.0 and
                                                // lng 121.5. A JSON null array or null entries print
                                                // as "null" and leave the fallback in place.
                                                String location_str = json.get("location").toString().replace("[", "").replace("]", "");
                                                String loc[] = location_str.split(",");
                                                Location location = new Location("dummyprovider");
                                                if (loc.length > 1 && loc[0] != null && loc[1] != null && !loc[0].equals("null") && !loc[1].equals("null")) {
                                                    location.setLatitude(Double.parseDouble(loc[0]));
                                                    location.setLongitude(Double.parseDouble(loc[1]));
                                                    lat = Double.parseDouble(loc[1]);
                                                    lng = Double.parseDouble(loc[0]);
                                                }
                                            }
                                            // The temporary token becomes the real access token
                                            // only once the backend accepts the login.
                                            user.setAccess_token(loginResult.getAccessToken().getToken());
                                            start_intent_gomain(new Intent(FB_RegisterActivity.this, MainActivity.class).putExtra("response", response).putExtra("lat", lat).putExtra("lng", lng));
                                        } else {
                                            start_intent(new Intent(FB_RegisterActivity.this, CorpEmailActivity.class).putExtra("data", datas).putExtra("token", loginResult.getAccessToken().getToken()));
                                        }
                                    }

                                    @Override
                                    public void Fail(int code) {
                                        // In this path every failure code goes to
                                        // CorpEmailActivity; only the stored-token path treats
                                        // code 0 as a logout.
                                        start_intent(new Intent(FB_RegisterActivity.this, CorpEmailActivity.class).putExtra("data", datas).putExtra("token", loginResult.getAccessToken().getToken()));
                                    }
                                });
                            }

                            @Override
                            public void onError(AccountKitError accountKitError) {
                                onBackPressed();
                            }
                        });
                    } else {
                        String.format(
                                "Success:%s..",
                                loginResult.getAuthorizationCode());
                    }
                }
            }
        }
    }

    /**
     * If CorpEmailActivity is already in the back stack, the activities above it are cleared and
     * that instance receives the intent. This activity then finishes so back does not return to
     * it.
     */
    private void start_intent(Intent intent) {
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
        // Called after finish so the fade replaces the default close animation.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // A non-null token means an earlier Account Kit login can be reused without showing the
        // login screen.
        final AccessToken accessToken = AccountKit.getCurrentAccessToken();

        mode = getIntent().getStringExtra("mode");
        datas = getIntent().getStringExtra("data");
        apiService = new ApiService();
        // The shared User must be set before either branch, since both callbacks write tokens and
        // the mobile number into it.
        user = User.getsInstance(this);
        if (accessToken != null) {
            user.setTmp_access_token(accessToken.getToken());
            AccountKit.getCurrentAccount(new AccountKitCallback<Account>() {
                @Override
                public void onSuccess(Account account) {
                    PhoneNumber int_phoneNumber = account.getPhoneNumber();
                    phoneNumberString = int_phoneNumber.toString();
                    phoneNumberString = phoneNumberString.replace("+886", "0");
                    user.setMobile(phoneNumberString);
                    apiService.login_or_register(user.getTmp_access_token(), "", user.getNoti_token(), new ApiService.StringListener() {
                        @Override
                        public void Success(String response) {
                            if (getField(response, "status").equals("1")) {
                                Double lat = 25.0435203;
                                Double lng = 121.5552286;
                                JsonObject json = new JsonParser().parse(response).getAsJsonObject();
                                if (json.get("location") != null) {
                                    String location_str = json.get("location").toString().replace("[", "").replace("]", "");
                                    String loc[] = location_str.split(",");
                                    Location location = new Location("dummyprovider");
                                    if (loc.length > 1 && !loc[0].equals("null") && !loc[1].equals("null")) {
                                        location.setLatitude(Double.parseDouble(loc[0]));
                                        location.setLongitude(Double.parseDouble(loc[1]));
                                        lat = Double.parseDouble(loc[1]);
                                        lng = Double.parseDouble(loc[0]);
                                    }
                                }
                                user.setAccess_token(accessToken.getToken());
                                start_intent_gomain(new Intent(FB_RegisterActivity.this, MainActivity.class).putExtra("response", response).putExtra("lat", lat).putExtra("lng", lng));
                            } else {
                                start_intent(new Intent(FB_RegisterActivity.this, CorpEmailActivity.class).putExtra("data", datas).putExtra("token", accessToken.getToken()));
                            }
                        }

                        @Override
                        public void Fail(int code) {
                            // For code 0 the Account Kit session is logged out and the saved
                            // access token cleared before leaving, so the next visit finds no
                            // token and goes through phoneLogin. Any other code still opens
                            // CorpEmailActivity.
                            if (code == 0) {
                                AccountKit.logOut();
                                user.setAccess_token(null);
                                onBackPressed();
                            } else {
                                start_intent(new Intent(FB_RegisterActivity.this, CorpEmailActivity.class).putExtra("data", datas).putExtra("token", accessToken.getToken()));
                            }
                        }
                    });
                }

                @Override
                public void onError(AccountKitError accountKitError) {
                    onBackPressed();
                }
            });
        } else {
            phoneLogin();
        }
    }

    /**
     * Opens the Account Kit phone-number screen, requesting a token rather than an authorization
     * code and preselecting Taiwan as the country. The outcome arrives in onActivityResult under
     * APP_REQUEST_CODE.
     */
    public void phoneLogin() {
        final Intent intent = new Intent(this, AccountKitActivity.class);
        AccountKitConfiguration.AccountKitConfigurationBuilder configurationBuilder =
                new AccountKitConfiguration.AccountKitConfigurationBuilder(
                        LoginType.PHONE,
                        AccountKitActivity.ResponseType.TOKEN);
        configurationBuilder.setDefaultCountryCode("TW");
        intent.putExtra(
                AccountKitActivity.ACCOUNT_KIT_ACTIVITY_CONFIGURATION,
                configurationBuilder.build());
        startActivityForResult(intent, APP_REQUEST_CODE);
    }

    private interface OnCompleteListener {
        void onComplete();
    }

    /**
     * Clears the whole task so MainActivity becomes its root and back cannot return to the login
     * screens.
     */
    private void start_intent_gomain(Intent intent) {
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The fade transition applies to every back exit, including the ones triggered by cancel
        // or error callbacks.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }


    /**
     * Parses the text as a JSON object and returns the named field as a string, coercing
     * non-strings, so {"status":1} gives "1". Text that is not a JSON object, or that lacks the
     * field, yields null after the stack trace is printed.
     */
    public String getField(String web, String field_name) {
        String obj_;
        JSONObject json_;
        String return_string;
        try {
            json_ = new JSONObject(web);
            obj_ = json_.getString(field_name);
            return_string = obj_;
        } catch (JSONException e) {
            e.printStackTrace();
            return_string = null;
        }
        return return_string;
    }
}
