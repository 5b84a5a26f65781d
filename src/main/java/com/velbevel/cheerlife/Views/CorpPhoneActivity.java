/*
 * Screen where the user types a mobile number. If it is ten characters and starts with "09", it is
 * sent to ApiService.checkLogin together with the notification token of the shared User. The
 * status field of the reply picks the next screen: "1" keeps the token as the access token and
 * opens MainActivity with the raw response and a coordinate pair. "0" shows a not-found dialog
 * that refocuses the input, and any other value opens ChooseVerifyActivity. A touch outside the
 * focused EditText hides the soft keyboard.
 */
package com.velbevel.cheerlife.Views;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velbevel.cheerlife.Model.User;
import com.velbevel.cheerlife.R;
import com.velbevel.cheerlife.SuperClass.BaseActivity;
import com.velbevel.cheerlife.Utils.ABLog;
import com.velbevel.cheerlife.Utils.ApiService;
import com.velbevel.cheerlife.Utils.PopDialog;

public class CorpPhoneActivity extends BaseActivity {
    String TAG = "CorpPhoneActivity";
    private ApiService apiService;
    private User user;
    @BindView(R.id.corp_phone_edit)
    EditText corpPhoneEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.corp_phone_layout);
        // Binding has to run before any click can reach onclick, because corpPhoneEdit is only
        // filled in by the binder.
        ButterKnife.bind(CorpPhoneActivity.this);
        // Both fields are used inside the click handler and its callbacks, so they must be set
        // here before the first click.
        apiService = new ApiService();
        user = User.getsInstance(this);

    }

    @OnClick({R.id.btn_close, R.id.corp_phone_next_step})
    public void onclick(View v) {
        switch (v.getId()) {
            case R.id.btn_close:
                onBackPressed();
                break;
            case R.id.corp_phone_next_step:
                Log.i(TAG, "" + corpPhoneEdit.getText());
                String phone = corpPhoneEdit.getText().toString();
                // The check looks only at length and prefix: "0912345678" passes, while
                // "912345678" (nine characters) or "0812345678" goes to the error dialog; the
                // characters are not checked to be digits.
                if (phone.length() == 10 && phone.startsWith("09")) {
                    Log.i(TAG, "輸入正確");
                    apiService.checkLogin(phone, user.getNoti_token(), new ApiService.StringListener() {
                        @Override
                        public void Success(String response) {
                            ABLog.e("login_r", response);
                            // The temporary token and the mobile number are saved to User before
                            // the status is read, so every branch below sees them.
                            String status = getField(response, "status");
                            String accessToken = getField(response, "token");
                            user.setTmp_access_token(accessToken);
                            user.setMobile(phone);
                            if (status.equals("1")) {
                                // These defaults are what MainActivity receives when the reply has
                                // no location or its entries are missing or "null".
                                double lat = 25.0435203, lng = 121.5552286;
                                JsonObject jsonObject = new JsonParser().parse(response).getAsJsonObject();
                                if (jsonObject.get("location") != null) {
                                    // The JSON value is turned into text, its brackets are
                                    // stripped and it is split on commas, e.g. [121.5,25.0] gives
                                    // {"121.5","25.0"}.
                                    String[] location = jsonObject.get("location").toString().replace("[", "").replace("]", "").split(",");
                                    Location loc = new android.location.Location("dummyprovider");
                                    // With fewer than two entries, or an entry that reads "null",
                                    // the default coordinates are kept; a non-numeric entry makes
                                    // parseDouble throw.
                                    if (location.length > 1 && location[0] != null && location[1] != null && !location[0].equals("null") && !location[1].equals("null")) {
                                        loc.setLatitude(Double.parseDouble(location[0]));
                                        loc.setLongitude(Double.parseDouble(location[1]));
                                        // Continuing the example, lat becomes 25.0 from the second
                                        // entry and lng becomes 121.5 from the first.
                                        lat = Double.parseDouble(location[1]);
                                        lng = Double.parseDouble(location[0]);
                                    }
                                }
                                // Only status "1" turns the token into the access token; the other
                                // branches leave just the temporary token set.
                                user.setAccess_token(accessToken);
                                start_main_intent(new Intent(CorpPhoneActivity.this, MainActivity.class)
                                        .putExtra("response", response).putExtra("lat", lat).putExtra("lng", lng));


                            } else if (status.equals("0")) {
                                Log.i(TAG, "非外籍身份");
                                // Pressing the confirm button puts focus back on the phone field
                                // and asks for the keyboard, so the user can correct the number.
                                show_dialog("未認證的身份", "查無相符合的電話\n請確認您輸入的資料正確性\n或洽詢福委", "確定", "", new PopDialog.onBtnClickListener() {
                                    @Override
                                    public void onSure() {
                                        corpPhoneEdit.requestFocus();
                                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                                    }

                                    @Override
                                    public void onExit() {

                                    }
                                });
                            } else {
                                // This branch covers any status other than "1" and "0"; the token
                                // is passed on as an extra and the screen is flagged as foreign
                                // staff.
                                start_intent(new Intent(CorpPhoneActivity.this, ChooseVerifyActivity.class)
                                        .putExtra("token", accessToken).putExtra("isForeignStaff", true));
                            }


                        }

                        @Override
                        public void Fail(int errorcode) {
                            Log.i(TAG, "checkLogin fail: " + errorcode);
                            // The dialog shows the numeric error code and offers no retry; the
                            // user has to press the next-step button again.
                            show_dialog("連線失敗", "請確認網路連線後再試一次\n(錯誤碼：" + errorcode + ")", "確定", "", new PopDialog.onBtnClickListener() {
                                @Override
                                public void onSure() {

                                }

                                @Override
                                public void onExit() {

                                }
                            });
                        }
                    });


                } else {
                    Log.i(TAG, "輸入錯誤");
                    show_dialog("電話號碼錯誤", "請重新輸入電話\n為10碼電話號碼", "確定", "", new PopDialog.onBtnClickListener() {
                        @Override
                        public void onSure() {
                            corpPhoneEdit.requestFocus();
                            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                        }

                        @Override
                        public void onExit() {

                        }
                    });
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super, so the fade runs as this screen closes.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    private void hideKeyboard(IBinder token) {
        // A null window token means there is no window to close the keyboard for, so nothing
        // happens.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) { //hide the keyboard when touching outside the focused EditText
        // The check runs only on ACTION_DOWN, so each gesture is tested once rather than on every
        // move event.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                // v cannot be null here, because isShouldHideKeyboard returns false for a null
                // view.
                hideKeyboard(v.getWindowToken());
            }
        }
        // The event is always passed on, so the touch still reaches the views below after the
        // keyboard is hidden.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns true only when an EditText has focus and the touch lies outside its bounds; any
     * other focused view, or none, returns false.
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        if (v != null && v instanceof EditText) {
            int[] leftTop = {0, 0};

            v.getLocationInWindow(leftTop);
            // Bounds are taken from the view's position in the window plus its size, e.g. top-left
            // (40, 300) and size 600×120 give right 640 and bottom 420.
            int left = leftTop[0], top = leftTop[1], bottom = top + v.getHeight(), right = left + v.getWidth();
            // The comparisons are strict, so a touch exactly on an edge counts as outside and
            // hides the keyboard.
            if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
                //Touch EditText
                return false;
            } else {
                //out of edittext
                return true;
            }
        }
        return false;
    }


}
