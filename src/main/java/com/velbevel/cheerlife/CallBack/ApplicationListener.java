/*
 * Records an "app opened" event whenever the app comes to the foreground. It tells a return from
 * the background apart from moving between screens by counting started activities. On that return
 * it sends the user's mobile number to the server. For each login organization it also appends an
 * Open_record to a JSON list kept in preferences, and in production builds logs it to Firebase
 * Analytics. onActivityCreated must run before onActivityStarted, because it assigns the API
 * service, preferences and analytics instance used there.
 */
package com.velbevel.cheerlife.CallBack;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velbevel.cheerlife.Model.Login_org;
import com.velbevel.cheerlife.Model.Open_record;
import com.velbevel.cheerlife.Model.User;
import com.velbevel.cheerlife.Utils.ABLog;
import com.velbevel.cheerlife.Utils.AB_Preference;
import com.velbevel.cheerlife.Utils.ApiService;
import com.velbevel.cheerlife.Utils.GeneralUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class ApplicationListener implements Application.ActivityLifecycleCallbacks {

    /**
     * Started minus stopped activities; zero means no activity of the app is visible.
     */
    private int foregroundCount = 0;
    private ApiService apiService;
    private AB_Preference ab_preference;
    private FirebaseAnalytics mFirebaseAnalytics;
    private User user;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
        ab_preference = new AB_Preference(activity);
        apiService = new ApiService();
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Only the first start after every activity stopped records an open. Moving from screen A
        // to screen B starts B before A stops, so the count goes 1, 2, 1 and nothing is recorded.
        if (foregroundCount <= 0) {
            // Kept in a field because insert_open_json reads the user unit from it.
            user = User.getsInstance(activity);
            if (!"".equals(user.getMobile())) {
                // The result is ignored, and failures are only logged.
                apiService.openRecord(user.getMobile(), new ApiService.StringListener() {
                    @Override
                    public void Success(String result) {
                    }

                    @Override
                    public void Fail(int error) {
                        ABLog.e("test", error + "");
                    }
                });
            }
            if (user.getLoginOrgs() != null && user.getLoginOrgs().size() > 0) {
                // Each organization re-reads the stored list and appends its own record, so a user
                // with three organizations adds three records on each foreground entry.
                for (Login_org loginOrg : user.getLoginOrgs()) {
                    String user_unit = loginOrg.getName_abs();
                    ABLog.e(user_unit);
                    ArrayList<Open_record> open_records = get_open_json(activity);
                    insert_open_json(open_records, new Open_record(GeneralUtils.get_hhmmss(),
                            "Android",
                            user.getLocal_version(),
                            user.getLocation() == null ? 0f : user.getLocation().getLongitude(),
                            user.getLocation() == null ? 0f : user.getLocation().getLatitude(),
                            user_unit));
                }

            }


        }
        foregroundCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        foregroundCount--;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    /**
     * Parses the "open_record" preference as a list of Open_record. When nothing usable is stored,
     * Gson gives null and a new empty list is returned instead, so callers can always append.
     */
    protected ArrayList<Open_record> get_open_json(Context context) {
        ab_preference = new AB_Preference(context);
        Type orgListType = new TypeToken<ArrayList<Open_record>>() {
        }.getType();
        String open_string = ab_preference.getStringValue("open_record");
        ArrayList<Open_record> open_records = new Gson().fromJson(open_string, orgListType);
        return open_records == null ? new ArrayList<Open_record>() : open_records;
    }

    /**
     * Appends the record, serializes the whole list and writes it back under the same key, so the
     * stored list grows by one per call. In production the record's fields also go into an
     * "OpenType" analytics event; its user_unit comes from the user field, not from the record.
     */
    protected void insert_open_json(ArrayList<Open_record> open_records, Open_record open_record) {
        open_records.add(open_record);
        String open_records_json = new Gson().toJson(open_records);
        if (GeneralUtils.isPro()) {
            Bundle bundle = new Bundle();
            bundle.putString("data_time", open_record.data_time);
            bundle.putString("app_version", open_record.app_version);
            bundle.putString("longitude", String.valueOf(open_record.longitude));
            bundle.putString("latitude", String.valueOf(open_record.latitude));
            bundle.putString("os_version", open_record.os_version);
            bundle.putString("company", open_record.company);
            bundle.putString("user_unit", user.getUser_unit());
            ABLog.e("OpenType", bundle.toString());
            mFirebaseAnalytics.logEvent("OpenType", bundle);
        }
        ab_preference.putStringData("open_record", open_records_json);
    }
}
