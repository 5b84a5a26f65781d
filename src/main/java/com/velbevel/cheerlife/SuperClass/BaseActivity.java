/*
 * Base Activity that screens extend for shared setup, loading dialogs, navigation and locally
 * stored event records. onCreate fetches the shared User, makes the status bar transparent with
 * ImmersionBar, and creates the FirebaseAnalytics and ApiService instances that the push and
 * behavior helpers use later. Each get_*_json call reads and decodes a Gson JSON list from a fixed
 * preference key and sets the ab_preference field. The matching list-taking insert_* call appends
 * to that list and writes back through the same field. Behavior and push records can also be sent
 * to Firebase Analytics, and push records report the opened notification through ApiService.
 */
package com.velbevel.cheerlife.SuperClass;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.accountkit.AccountKit;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.barlibrary.ImmersionBar;
import com.velbevel.cheerlife.Model.Badge_record;
import com.velbevel.cheerlife.Model.Behavior_record;
import com.velbevel.cheerlife.Model.Open_record;
import com.velbevel.cheerlife.Model.Search_record;
import com.velbevel.cheerlife.Model.Store_record;
import com.velbevel.cheerlife.Model.User;
import com.velbevel.cheerlife.R;
import com.velbevel.cheerlife.Utils.ABLog;
import com.velbevel.cheerlife.Utils.AB_Preference;
import com.velbevel.cheerlife.Utils.ApiService;
import com.velbevel.cheerlife.Utils.GeneralUtils;
import com.velbevel.cheerlife.Utils.PopDialog;
import com.velbevel.cheerlife.Views.RegisterActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseActivity extends Activity {
    /**
     * The same singleton as User.getsInstance elsewhere; read for user_unit and mobile when
     * recording events.
     */
    private User user;

    /**
     * Holds only the most recently shown loading dialog. Each Get_* dialog call replaces it, so
     * Dismiss_dialog closes only the latest one.
     */
    private Dialog dialog;
    private PopDialog popDialog;
    private ApiService apiService;

    /**
     * Set by every get_*_json call. The list-taking insert_* methods write through it, so one of
     * those getters must run in this Activity before them, or the field is still null.
     */
    private AB_Preference ab_preference;

    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Auto-dismiss timer for the icon overload of Get_dailog. A later call replaces it, so only
     * the last timer assigned is held here.
     */
    private CountDownTimer dialogTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        user = User.getsInstance(this);

        // Draws content under a fully transparent status bar (alpha 0, not fitted to system
        // windows). onDestroy releases it with destroy().
        ImmersionBar.with(this).fitsSystemWindows(false).statusBarAlpha(0.0f).transparentStatusBar().init();

        this.mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        this.apiService = new ApiService();
    }

    /**
     * popDialog
     *
     * @param title        主內容
     * @param message      次內容
     * @param left         左按鈕文字
     * @param right        右按鈕文字
     * @param dialogOnBtnClick 按鍵監聽
     */
    protected void show_dialog(String title, String message, String left, String right, PopDialog.onBtnClickListener dialogOnBtnClick) {
        this.popDialog = new PopDialog(this, title, message, left, right, dialogOnBtnClick);
        // Not cancelable, so the back key does not close it.
        popDialog.setCancelable(false);
        popDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ImmersionBar.with(this).destroy();
        // Cancelling here stops onFinish from dismissing a dialog after the Activity has been
        // destroyed.
        if (dialogTimer != null)
            dialogTimer.cancel();
    }

    protected void showNoGpsDialog() {
    }

    /**
     * 黃色的dialog
     *
     * @param message  顯示內文
     * @param activity
     */
    protected void Get_yellow_dailog(String message, Activity activity) {
        // Uses R.layout.dialog with its default text colour and a spinning icon123. It stays open
        // until Dismiss_dialog or another dismissal.
        this.dialog = new Dialog(activity, R.style.MyDialog);
        dialog.setContentView(R.layout.dialog);
        TextView textView = dialog.findViewById(R.id.dialog_text);
        textView.setText(message);
        rotation(dialog.findViewById(R.id.icon123));
        dialog.show();
    }

    protected void Get_dailog(String message, Activity activity) {
        this.dialog = new Dialog(activity, R.style.MyDialog);
        dialog.setContentView(R.layout.yellow_dialog);
        TextView textView = dialog.findViewById(R.id.dialog_text);
        textView.setText(message);
        // Text is set to white on the yellow_dialog layout. The icon spins as in
        // Get_yellow_dailog.
        textView.setTextColor(getResources().getColor(R.color.white));
        rotation(dialog.findViewById(R.id.icon123));
        dialog.show();
    }

    /**
     * Shows a fixed icon instead of the spinner and closes itself. The timer runs for 2500 ms with
     * 1000 ms ticks that do nothing, so the dialog closes after about 2.5 s.
     */
    protected void Get_dailog(String message, int icon, Activity activity) {
        this.dialog = new Dialog(activity, R.style.MyDialog);
        dialog.setContentView(R.layout.yellow_dialog);
        TextView textView = dialog.findViewById(R.id.dialog_text);
        textView.setText(message);
        textView.setTextColor(getResources().getColor(R.color.white));
        ((ImageView) dialog.findViewById(R.id.icon123)).setImageDrawable(getResources().getDrawable(icon));
        dialog.show();

        dialogTimer = new CountDownTimer(2500, 1000) {
            @Override
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {
                // Dismisses whatever the dialog field holds when the timer ends. If another Get_*
                // call ran in the meantime, that newer dialog is the one closed.
                dialog.dismiss();
            }
        }.start();
    }

    private void rotation(ImageView object) {
        if (object != null) {
            // Spins the view two full turns (0 to 720 degrees) about its centre every 1700 ms,
            // repeating forever. A null view, as from a layout without icon123, is skipped.
            RotateAnimation animation = new RotateAnimation(0, 720, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setDuration(1700);
            animation.setRepeatCount(Animation.INFINITE);
            object.setAnimation(animation);
            animation.startNow();
        }
    }

    protected void Dismiss_dialog() {
        // The isShowing check makes repeated calls, or a call before any dialog exists, do
        // nothing.
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }

    /**
     * Token過期
     */
    protected void Token_fail() {
        // Logs out of AccountKit, stores a null access token through User, shows the re-login
        // toast, then replaces this screen with RegisterActivity using a fade transition.
        AccountKit.logOut();
        User.getsInstance(this).setAccess_token(null);
        Toast.makeText(this, "登入憑證失效，請重新登入", Toast.LENGTH_LONG).show();
        finish();
        startActivity(new Intent(this, RegisterActivity.class));
        this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Returns the value for key group as a string. Returns "" when jsonData does not parse as a
     * JSON object or lacks that key, since both raise JSONException. Example:
     * getField("{\"a\":\"x\"}", "a") gives "x", and getField("{}", "a") gives "".
     */
    protected String getField(String jsonData, String group) {
        try {
            return new JSONObject(jsonData).getString(group);
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    protected void start_intent(Intent intent, int enter, int exit) {
        // setFlags replaces any flags the caller already put on the intent with SINGLE_TOP alone.
        // If the target is already at the top of the stack, it is reused instead of being stacked
        // again.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        this.overridePendingTransition(enter, exit);
    }

    protected void start_intent(Intent intent, int requestCode, int enter, int exit) {
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivityForResult(intent, requestCode);
        this.overridePendingTransition(enter, exit);
    }

    /**
     * Rebuilds ab_preference and decodes the "store_record" JSON into a list. When Gson yields
     * null it returns a new empty list, so callers never get null. The other get_*_json methods
     * repeat this pattern with their own key.
     */
    protected ArrayList<Store_record> get_store_json() {
        ab_preference = new AB_Preference(this);
        // The anonymous TypeToken subclass keeps the generic element type that erasure would
        // otherwise drop, so Gson builds Store_record objects and not plain maps.
        Type listType = new TypeToken<ArrayList<Store_record>>() {
        }.getType();
        ArrayList<Store_record> store_records = new Gson().fromJson(ab_preference.getStringValue("store_record"), listType);
        return (store_records != null) ? store_records : new ArrayList<>();
    }

    protected ArrayList<Badge_record> get_badge_json() {
        ab_preference = new AB_Preference(this);
        Type listType = new TypeToken<ArrayList<Badge_record>>() {
        }.getType();
        ArrayList<Badge_record> badge_records = new Gson().fromJson(ab_preference.getStringValue("badge_record"), listType);
        return (badge_records != null) ? badge_records : new ArrayList<>();
    }

    protected ArrayList<Open_record> get_open_json() {
        ab_preference = new AB_Preference(this);
        Type listType = new TypeToken<ArrayList<Open_record>>() {
        }.getType();
        ArrayList<Open_record> open_records = new Gson().fromJson(ab_preference.getStringValue("open_record"), listType);
        return (open_records != null) ? open_records : new ArrayList<>();
    }

    protected ArrayList<Search_record> get_search_json() {
        ab_preference = new AB_Preference(this);
        Type listType = new TypeToken<ArrayList<Search_record>>() {
        }.getType();
        // The key is upper-case "SEARCH_record", unlike store, badge and open. insert_search_json
        // uses the same spelling, so the two must change together.
        ArrayList<Search_record> search_records = new Gson().fromJson(ab_preference.getStringValue("SEARCH_record"), listType);
        return (search_records != null) ? search_records : new ArrayList<>();
    }

    protected ArrayList<Behavior_record> get_behavior_json() {
        ab_preference = new AB_Preference(this);
        Type listType = new TypeToken<ArrayList<Behavior_record>>() {
        }.getType();
        ArrayList<Behavior_record> behavior_records = new Gson().fromJson(ab_preference.getStringValue("BEHAVIOR_record"), listType);
        return (behavior_records != null) ? behavior_records : new ArrayList<>();
    }

    /**
     * Push records reuse Behavior_record but are kept under their own key, "PUSH_record".
     */
    protected ArrayList<Behavior_record> get_push_json() {
        ab_preference = new AB_Preference(this);
        Type listType = new TypeToken<ArrayList<Behavior_record>>() {
        }.getType();
        ArrayList<Behavior_record> push_records = new Gson().fromJson(ab_preference.getStringValue("PUSH_record"), listType);
        return (push_records != null) ? push_records : new ArrayList<>();
    }

    /**
     * Appends to the caller's list in place, then overwrites the whole key with the serialized
     * list. Pass the list from get_store_json so earlier records are kept. The other list-taking
     * inserts work the same way with their own key.
     */
    protected void insert_store_json(ArrayList<Store_record> store_records, Store_record store_record) {
        store_records.add(store_record);
        String json = new Gson().toJson(store_records);
        ab_preference.putStringData("store_record", json);
    }

    protected void insert_badge_json(ArrayList<Badge_record> badge_records, Badge_record badge_record) {
        badge_records.add(badge_record);
        String json = new Gson().toJson(badge_records);
        ab_preference.putStringData("badge_record", json);
    }

    protected void insert_open_json(ArrayList<Open_record> open_records, Open_record open_record) {
        open_records.add(open_record);
        String json = new Gson().toJson(open_records);
        ab_preference.putStringData("open_record", json);
    }

    protected void insert_search_json(ArrayList<Search_record> search_records, Search_record search_record) {
        search_records.add(search_record);
        String json = new Gson().toJson(search_records);
        ab_preference.putStringData("SEARCH_record", json);
    }

    protected void insert_behavior_json(ArrayList<Behavior_record> behavior_records, Behavior_record behavior_record) {
        behavior_records.add(behavior_record);
        String json = new Gson().toJson(behavior_records);
        ab_preference.putStringData("BEHAVIOR_record", json);
    }

    /**
     * Runs the read, append and write on a new thread so the caller is not blocked. The lock on
     * AB_Preference.class makes this and the threaded insert_push_json run one at a time, so two
     * concurrent records cannot overwrite each other. The list-taking inserts do not take this
     * lock.
     */
    protected void insert_behavior_json(final Behavior_record behavior_record) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (AB_Preference.class) {
                // Re-reads the stored list inside the lock, so the append includes every record
                // written before it.
                ArrayList<Behavior_record> behavior_records = get_behavior_json();
                behavior_records.add(behavior_record);
                ABLog.e("push", new Gson().toJson(behavior_record));
                String json = new Gson().toJson(behavior_records);
                // Events whose name contains "move" are stored but never sent to Analytics. Other
                // events are sent only when GeneralUtils.isPro() returns true.
                if (!behavior_record.event.contains("move")){
                    if (GeneralUtils.isPro()) {
                        Bundle bundle = new Bundle();
                        bundle.putString("data_time", behavior_record.data_time);
                        bundle.putString("event", behavior_record.event);
                        bundle.putString("page", behavior_record.page);
                        bundle.putString("object", behavior_record.object);
                        // Latitude and longitude are sent as text via String.valueOf, and the
                        // record's value is copied into both "value" and "event_value".
                        bundle.putString("latitude", String.valueOf(behavior_record.latitude));
                        bundle.putString("os_version", behavior_record.os_version);
                        bundle.putString("app_version", behavior_record.app_version);
                        bundle.putString("longitude", String.valueOf(behavior_record.longitude));
                        bundle.putString("value", behavior_record.value);
                        bundle.putString("event_value", behavior_record.value);
                        // user_unit comes from the shared User, not from the record.
                        bundle.putString("user_unit", user.getUser_unit());
                        Log.e("BehaviorType", bundle.toString());
                        mFirebaseAnalytics.logEvent("BehaviorType", bundle);
                    }
                }
                // Every record is written, whether or not it went to Analytics.
                ab_preference.putStringData("BEHAVIOR_record", json);
                }
            }
        }).start();
    }

    /**
     * Same storage and Analytics path as the behavior insert, plus push_id in the bundle and a
     * report to ApiService.openNotification. This version runs on the caller's thread and without
     * the lock.
     */
    protected void insert_push_json(ArrayList<Behavior_record> behavior_records, Behavior_record behavior_record) {
        behavior_records.add(behavior_record);
        String json = new Gson().toJson(behavior_records);
        if (!behavior_record.event.contains("move")){
            if (GeneralUtils.isPro()){
                Bundle bundle = new Bundle();
                bundle.putString("data_time", behavior_record.data_time);
                bundle.putString("event", behavior_record.event);
                bundle.putString("page", behavior_record.page);
                bundle.putString("object", behavior_record.object);
                bundle.putString("latitude", String.valueOf(behavior_record.latitude));
                bundle.putString("os_version", behavior_record.os_version);
                bundle.putString("app_version", behavior_record.app_version);
                bundle.putString("longitude", String.valueOf(behavior_record.longitude));
                bundle.putString("value", behavior_record.value);
                bundle.putString("event_value", behavior_record.value);
                bundle.putString("push_id", behavior_record.push_id);
                bundle.putString("user_unit", user.getUser_unit());
                Log.e("PushType", bundle.toString());
                mFirebaseAnalytics.logEvent("PushType", bundle);
            }
        }
        ab_preference.putStringData("PUSH_record", json);
        // Only an empty mobile skips the call. A null mobile still reaches it because
        // "".equals(null) is false. A failure is only logged, and success is ignored.
        if (!"".equals(user.getMobile()))
            apiService.openNotification(behavior_record.push_id, user.getMobile(), new ApiService.StringListener() {
                @Override
                public void Fail(int error) {
                    Log.e("test", "" + error);
                }

                @Override
                public void Success(String string) {
                }
            });
    }

    /**
     * Threaded form of insert_push_json. It uses the same AB_Preference.class lock as
     * insert_behavior_json, so the two wait on each other, and it starts the network call from
     * inside the lock.
     */
    protected void insert_push_json(final Behavior_record behavior_record) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (AB_Preference.class) {
                ArrayList<Behavior_record> behavior_records = get_push_json();
                behavior_records.add(behavior_record);
                ABLog.e("behavior", new Gson().toJson(behavior_record));
                String json = new Gson().toJson(behavior_records);
                if (!behavior_record.event.contains("move")){
                    if (GeneralUtils.isPro()) {
                        Bundle bundle = new Bundle();
                        bundle.putString("data_time", behavior_record.data_time);
                        bundle.putString("event", behavior_record.event);
                        bundle.putString("page", behavior_record.page);
                        bundle.putString("object", behavior_record.object);
                        bundle.putString("latitude", String.valueOf(behavior_record.latitude));
                        bundle.putString("os_version", behavior_record.os_version);
                        bundle.putString("app_version", behavior_record.app_version);
                        bundle.putString("longitude", String.valueOf(behavior_record.longitude));
                        bundle.putString("value", behavior_record.value);
                        bundle.putString("event_value", behavior_record.value);
                        bundle.putString("push_id", behavior_record.push_id);
                        bundle.putString("user_unit", user.getUser_unit());
                        Log.e("PushType", bundle.toString());
                        mFirebaseAnalytics.logEvent("PushType", bundle);
                    }
                }
                ab_preference.putStringData("PUSH_record", json);
                if (!"".equals(user.getMobile()))
                    apiService.openNotification(behavior_record.push_id, user.getMobile(), new ApiService.StringListener() {
                        @Override
                        public void Fail(int error) {
                            Log.e("test", "" + error);
                        }

                        @Override
                        public void Success(String string) {
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Default navigation with SINGLE_TOP and the slide-in/fade-out pair. The overloads that take
     * enter and exit let callers pick other animations.
     */
    protected void start_intent(Intent intent) {
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        this.overridePendingTransition(R.anim.slide_right_to_left, R.anim.fade_out);
    }

    protected void start_main_intent(Intent intent) {
        // NEW_TASK with CLEAR_TASK removes every Activity in the task before the target starts,
        // and finish() ends this one too, so Back cannot return to earlier screens.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        this.startActivity(intent);
        this.finish();
        this.overridePendingTransition(R.anim.slide_right_to_left, R.anim.fade_out);
    }

    /**
     * Result-returning form of the default transition. The requestCode comes back to this
     * Activity's onActivityResult.
     */
    protected void start_intent(Intent intent, int requestCode) {
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivityForResult(intent, requestCode);
        this.overridePendingTransition(R.anim.slide_right_to_left, R.anim.fade_out);
    }
}
