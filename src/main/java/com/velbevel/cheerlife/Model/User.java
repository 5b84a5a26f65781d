/*
 * Keeps one process-wide User object that holds session, account and app-state values, backed by
 * AB_Preference key-value storage. getsInstance builds it once. The constructor reads the
 * persisted keys (tokens, mobile, email, flags, bulletin JSON and others) into fields, with
 * defaults for update_time, first_open, have_message, show_loc_dialog and bulletin. Setters for
 * persisted fields update the field and then write the preference at once, so the next process
 * start reads the new value. The other setters change only memory, and their values reset when the
 * process restarts. All callers share the same instance, so a value set on one screen is seen by
 * every other screen.
 */
package com.velbevel.cheerlife.Model;

import android.content.Context;
import android.location.Location;

import com.velbevel.cheerlife.Utils.AB_Preference;
import com.velbevel.cheerlife.Utils.GeneralUtils;

import java.text.ParseException;
import java.util.ArrayList;

public class User {
    public static int MAX_STORE_ID = 3071;
    /**
     * Fallback for update_time. The constructor uses it when no stored value exists, and
     * resetUpdate_time uses it when it cannot compute a date.
     */
    public static String LOCAL_UPDATE = "2019-08-29 12:05";

    /**
     * Created lazily by getsInstance and never cleared in this class, so it lives as long as the
     * process.
     */
    private static User sInstance;

    /**
     * store and location are kept in memory only and are never read from or written to
     * preferences.
     */
    private Store store;
    private Location location;
    private ArrayList<String> strings;
    /**
     * Built from the Context of the first getsInstance call. Persisted setters write through it,
     * and getABPreference hands it to other classes.
     */
    private AB_Preference ABPreference;

    private long today;
    /**
     * Starts empty on every process start because setCity does not persist it.
     */
    private String city = "";
    private String corp_number;
    private String now_version;
    private String update_time;
    private String confirm_code;
    private String mobile, user_unit;
    private String access_token;
    private String email, permission_user, permission_contract;
    private String noti_token, share, noti_open;
    /**
     * Begins as the text of an empty JSON array. The constructor then replaces it with the stored
     * "bulletin" value, which also defaults to "[]".
     */
    private String refresh_token, bulletin_string = "[]", bundle_cmd = "", bundle_url = "";

    private String pop_card;

    private int food_car, addjoin;
    private String version_code;
    private String tmp_access_token;
    private ArrayList<Login_org> login_orgs;
    private String open_which = "", local_version;
    private String tmp_bulletin_uuid = "", push_id = "";
    private String bundle_id = "";
    private String host = "";
    private String path = "";

    /**
     * The constructor overwrites first_open from storage. db_update, shop_change and
     * shop_tab_first are not read from storage, so they restart at these initial values.
     */
    private boolean first_open = true;
    private boolean db_update = false, shop_change = false, shop_tab_first = true;
    private boolean have_message = false;
    private boolean show_loc_dialog = true;

    /**
     * Reads each persisted key into its field. Keys read without a default get whatever
     * AB_Preference returns for a missing value. Fields not read here keep their Java defaults or
     * initialisers.
     */
    public User(Context context) {
        ABPreference = new AB_Preference(context);

        this.today = ABPreference.getLongValue("today");
        this.confirm_code = ABPreference.getStringValue("confirm_code");
        this.mobile = ABPreference.getStringValue("mobile");
        this.access_token = ABPreference.getStringValue("access_token");
        this.refresh_token = ABPreference.getStringValue("refresh_token");
        // A fresh install gets LOCAL_UPDATE here instead of an empty value.
        this.update_time = ABPreference.getStringValue("update_time", LOCAL_UPDATE);
        this.email = ABPreference.getStringValue("email");
        this.corp_number = ABPreference.getStringValue("corp_number");
        this.version_code = ABPreference.getStringValue("version_code");

        this.open_which = ABPreference.getStringValue("open_which");
        this.first_open = ABPreference.getBooleanValue("first_open", true);

        this.local_version = ABPreference.getStringValue("local_version");
        this.noti_token = ABPreference.getStringValue("noti_token");

        this.have_message = ABPreference.getBooleanValue("have_message", false);
        this.show_loc_dialog = ABPreference.getBooleanValue("show_loc_dialog", true);
        this.user_unit = ABPreference.getStringValue("user_unit");
        this.pop_card = ABPreference.getStringValue("pop_card");

        this.permission_user = ABPreference.getStringValue("permission_user");
        this.permission_contract = ABPreference.getStringValue("permission_contract");

        this.bulletin_string = ABPreference.getStringValue("bulletin", "[]");
    }

    /**
     * Double-checked locking. The outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from each building an instance. Only the
     * first caller's Context is used; later arguments are ignored.
     */
    public static User getsInstance(Context context) {
        if (sInstance == null) {
            synchronized (User.class) {
                if (sInstance == null) {
                    sInstance = new User(context);
                }
            }
        }
        return sInstance;
    }

    public String getMobile() {
        return mobile;
    }

    public long getToday() {
        return today;
    }

    public String getConfirm_code() {
        return confirm_code;
    }

    public String getAccess_token() {
        return access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public Store getStore() {
        return store;
    }

    public Location getLocation() {
        return location;
    }

    public String getCorp_number() {
        return corp_number;
    }

    public String getNoti_token() {
        return noti_token;
    }

    public String getNoti_open() {
        return noti_open;
    }

    public String getUser_unit() {
        return user_unit;
    }

    public boolean isDb_update() {
        return db_update;
    }

    public boolean isHave_message() {
        return have_message;
    }

    public boolean isShow_loc_dialog() {
        return show_loc_dialog;
    }

    public String getBulletin_string() {
        return bulletin_string;
    }

    /**
     * Exposes the same store the setters write to, for keys this class does not model.
     */
    public AB_Preference getABPreference() {
        return ABPreference;
    }

    public String getPop_card() {
        return pop_card;
    }

    public String getTmp_access_token() {
        return tmp_access_token;
    }

    public String getEmail() {
        return email;
    }

    public String getVersion_code() {
        return version_code;
    }

    public String getOpen_which() {
        return open_which;
    }

    public String getCity() {
        return city;
    }

    public boolean isFirst_open() {
        return first_open;
    }

    public boolean isShop_change() {
        return shop_change;
    }

    public boolean isShop_tab_first() {
        return shop_tab_first;
    }

    public String getLocal_version() {
        return local_version;
    }

    public String getNow_version() {
        return now_version;
    }

    public String getBundle_cmd() {
        return bundle_cmd;
    }

    public String getPush_id() {
        return push_id;
    }

    public String getBundle_id() {
        return bundle_id;
    }

    public String getBundle_url() {
        return bundle_url;
    }

    public int getFood_car() {
        return food_car;
    }

    public String getHost() {
        return host;
    }

    public String getPath() {
        return path;
    }

    public String getPermission_contract() {
        return permission_contract;
    }

    public String getPermission_user() {
        return permission_user;
    }

    public String getTmp_bulletin_uuid() {
        return tmp_bulletin_uuid;
    }

    public int getAddjoin() {
        return addjoin;
    }

    public String getShare() {
        return share;
    }

    public void setDb_update(boolean db_update) {
        this.db_update = db_update;
    }

    public void setBundle_cmd(String bundle_cmd) {
        this.bundle_cmd = bundle_cmd;
    }

    public void setBundle_id(String bundle_id) {
        this.bundle_id = bundle_id;
    }

    public void setBundle_url(String bundle_url) {
        this.bundle_url = bundle_url;
    }

    public void setPush_id(String push_id) {
        this.push_id = push_id;
    }

    public void setNoti_open(String noti_open) {
        this.noti_open = noti_open;
    }

    public void setTmp_bulletin_uuid(String tmp_bulletin_uuid) {
        this.tmp_bulletin_uuid = tmp_bulletin_uuid;
    }

    public void setPop_card(String pop_card) {
        // Persisted setters set the field first and then write the key. Except for bulletin, the
        // key has the same name as the field.
        this.pop_card = pop_card;
        ABPreference.putStringData("pop_card", pop_card);
    }

    public void setBulletin_string(String bulletin_string) {
        // Stored under "bulletin", not the field name; the constructor reads the same key.
        this.bulletin_string = bulletin_string;
        ABPreference.putStringData("bulletin", bulletin_string);
    }

    public void setLocal_version(String local_version) {
        this.local_version = local_version;
        ABPreference.putStringData("local_version", local_version);
    }

    public void setNoti_token(String noti_token) {
        this.noti_token = noti_token;
        ABPreference.putStringData("noti_token", noti_token);
    }

    public void setPermission_contract(String permission_contract) {
        this.permission_contract = permission_contract;
        ABPreference.putStringData("permission_contract", permission_contract);
    }

    public void setPermission_user(String permission_user) {
        this.permission_user = permission_user;
        ABPreference.putStringData("permission_user", permission_user);
    }

    public void setUser_unit(String user_unit) {
        this.user_unit = user_unit;
        ABPreference.putStringData("user_unit", user_unit);
    }

    public void setShow_loc_dialog(boolean show_loc_dialog) {
        this.show_loc_dialog = show_loc_dialog;
        // Written as a boolean, matching the getBooleanValue read with default true in the
        // constructor.
        ABPreference.putBooleanData("show_loc_dialog", show_loc_dialog);
    }

    public void setHave_message(boolean have_message) {
        this.have_message = have_message;
        ABPreference.putBooleanData("have_message", have_message);
    }

    public void setNow_version(String now_version) {
        // Unlike local_version, now_version is memory-only.
        this.now_version = now_version;
    }

    public void setShop_tab_first(boolean shop_tab_first) {
        this.shop_tab_first = shop_tab_first;
    }

    public void setShop_change(boolean shop_change) {
        this.shop_change = shop_change;
    }

    public void setFirst_open(boolean first_open) {
        // Updates memory only. The "first_open" key that the constructor reads is not written
        // here, so the stored value stays as it was.
        this.first_open = first_open;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
        ABPreference.putStringData("mobile", mobile);
    }

    public void setToday(long today) {
        this.today = today;
        // Stored as a long under "today", matching getLongValue in the constructor.
        ABPreference.putLongData("today", today);
    }

    public void setOpen_which(String open_which) {
        this.open_which = open_which;
        ABPreference.putStringData("open_which", open_which);
    }

    public void setConfirm_code(String confirm_code) {
        this.confirm_code = confirm_code;
        ABPreference.putStringData("confirm_code", confirm_code);
    }

    public void setAccess_token(String access_token) {
        // Token_fail in BaseActivity passes null here to clear the login, and that null is written
        // to the preference as well.
        this.access_token = access_token;
        ABPreference.putStringData("access_token", access_token);
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
        ABPreference.putStringData("refresh_token", refresh_token);
    }

    public void setStore(Store store) {
        this.store = store;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public void setUpdate_time(String time) {
        this.update_time = time;
        ABPreference.putStringData("update_time", time);
    }

    /**
     * Both paths set and store a value, so update_time always changes. The first path uses the
     * string from GeneralUtils.get_date(-30). If that call throws ParseException, LOCAL_UPDATE is
     * stored instead.
     */
    public void resetUpdate_time() {
        try {
            this.update_time = GeneralUtils.get_date(-30);
            ABPreference.putStringData("update_time", this.update_time);
        } catch (ParseException e) {
            e.printStackTrace();
            this.update_time = LOCAL_UPDATE;
            ABPreference.putStringData("update_time", this.update_time);
        }
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setEmail(String email) {
        this.email = email;
        ABPreference.putStringData("email", email);
    }

    public void setCorp_number(String corp_number) {
        this.corp_number = corp_number;
        ABPreference.putStringData("corp_number", corp_number);
    }

    public void setVersion_code(String version_code) {
        this.version_code = version_code;
        ABPreference.putStringData("version_code", version_code);
    }

    public void setFood_car(int food_car) {
        // food_car, addjoin, path, host and tmp_access_token are memory-only and are lost when the
        // process restarts.
        this.food_car = food_car;
    }

    public void setAddjoin(int addjoin) {
        this.addjoin = addjoin;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setTmp_access_token(String tmp_access_token) {
        this.tmp_access_token = tmp_access_token;
    }

    public void setLoginOrgs(ArrayList<Login_org> login_orgs) {
        // Keeps the caller's list reference, so later changes the caller makes to that list show
        // through getLoginOrgs.
        this.login_orgs = login_orgs;
    }

    public ArrayList<Login_org> getLoginOrgs() {
        return login_orgs;
    }

    public void setShare(String share) {
        this.share = share;
    }
}
