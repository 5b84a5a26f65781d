/*
 * Thin wrapper over one private SharedPreferences file, with key constants shared across the app.
 * The constructor opens the file once. Every getter and setter then uses that handle and returns a
 * fixed value, or does nothing, when the handle is null. Writes use apply(), which updates the
 * in-memory values at once and saves to disk in the background, so no result tells whether a write
 * was stored. Reading a key with a getter of a different type than it was written with makes
 * SharedPreferences throw ClassCastException.
 */
package com.velbevel.cheerlife.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

public class AB_Preference {
    /**
     * The literal string is what gets stored, not the constant name, and the styles differ
     * (PUSH_record next to badge_record), so renaming a value orphans data saved under the old
     * key.
     */
    public static final String TODAY = "today";
    public static final String OPEN_WHICH = "open_which";
    public static final String UPDATE_TIME = "update_time";
    public static final String LOCATION = "location";
    public static final String LOCAL_VERSION = "local_version";
    public static final String POP_CARD = "pop_card";
    public static final String BULLETIN = "bulletin";
    public static final String TICKETS = "tickets";
    public static final String VERSION_CODE = "version_code";
    public static final String HAVE_MESSAGE = "have_message";
    public static final String ACCESS_TOKEN = "access_token" ;
    public static final String REFRESH_TOKEN = "refresh_token" ;
    public static final String NOTI_TOKEN = "noti_token" ;
    public static final String EMAIL = "email";
    public static final String MOBILE = "mobile";
    public static final String CONFIRM_CODE = "confirm_code";
    public static final String USER_UNIT = "user_unit";
    public static final String CORP_NUMBER = "corp_number";
    public static final String OPEN_RECORD = "open_record";
    public static final String BADGE_RECORD = "badge_record";
    public static final String PUSH_RECORD = "PUSH_record";
    public static final String SEARCH_RECORD = "SEARCH_record";
    public static final String BEHAVIOR_RECORD = "BEHAVIOR_record";
    public static final String FIRST_OPEN = "first_open";
    public static final String PERMISSION_CONTRACT = "permission_contract";
    public static final String PERMISSION_USER = "permission_user";
    public static final String SHOWLOCDIALOG = "show_loc_dialog";

    public static final String STORE_RECORD = "store_record";
    public static final String firstTime = "firstTime";
    public static final String shopping = "Shopping";
    public static final String stores = "Stores";
    public static final String healthStartTime = "healthStartTime";
    public static final String levelCardIsShow = "levelCardIsShow";
    /**
     * Every instance opens this same file name, so separate AB_Preference objects read and write
     * the same data; MODE_PRIVATE limits the file to this app.
     */
    private static final String SHARE_PREF_NAME = "SharePref"; ///宣告SharePreferences
    private SharedPreferences SharePrefData;

    public AB_Preference(Context context) {
        SharePrefData = context.getSharedPreferences(SHARE_PREF_NAME, Context.MODE_PRIVATE);
    }
    public String getStringValue(String key) {
        // A missing key reads as an empty string, the same as a stored empty value.
        if (SharePrefData == null) {
            return "";
        }
        return SharePrefData.getString(key, "");
    }

    public String getStringValue(String key, String defaultValue) {
        if (SharePrefData == null) {
            return "";
        }
        return SharePrefData.getString(key, defaultValue);
    }
    
    /**
     * A missing key reads as 0, the same as a stored 0.
     */
    public int getIntValue(String key) {
        if (SharePrefData == null) {
            return 0;
        }
        return SharePrefData.getInt(key, 0);
    }
    
    public int getIntValue(String key, int defaultValue) {
        if (SharePrefData == null) {
            return 0;
        }
        return SharePrefData.getInt(key, defaultValue);
    }
    
    /**
     * Like the int getter, a missing key and a stored 0 both return 0.
     */
    public long getLongValue(String key) {
        if (SharePrefData == null) {
            return 0;
        }
        return SharePrefData.getLong(key, 0);
    }
    
    public long getLongValue(String key, long defaultValue) {
        if (SharePrefData == null) {
            return 0;
        }
        return SharePrefData.getLong(key, defaultValue);
    }
    
    /**
     * There is no boolean getter without a default, so each caller chooses what an unset flag
     * means.
     */
    public boolean getBooleanValue(String key, boolean defaultValue) {
        if (SharePrefData == null) {
            return false;
        }
        return SharePrefData.getBoolean(key, defaultValue);
    }
    
    /**
     * After removal, the getters fall back to their defaults for this key.
     */
    public void removeData(String key) {
        if (SharePrefData == null) {
            return;
        }
        SharedPreferences.Editor editor = SharePrefData.edit();
        editor.remove(key);
        editor.apply();
    }
    
    /**
     * Each setter opens its own editor for one key, so writing several keys means several separate
     * apply() calls.
     */
    public void putStringData(String key, String value) {
        if (SharePrefData == null) {
            return;
        }
        SharedPreferences.Editor editor = SharePrefData.edit();
        editor.putString(key, value);
        editor.apply();
    }
    
    public void putIntData(String key, int value) {
        if (SharePrefData == null) {
            return;
        }
        SharedPreferences.Editor editor = SharePrefData.edit();
        editor.putInt(key, value);
        editor.apply();
    }
    
    public void putLongData(String key, long value) {
        if (SharePrefData == null) {
            return;
        }
        SharedPreferences.Editor editor = SharePrefData.edit();
        editor.putLong(key, value);
        editor.apply();
    }
    
    public void putBooleanData(String key, boolean value) {
        if (SharePrefData == null) {
            return;
        }
        SharedPreferences.Editor editor = SharePrefData.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * Values are an unordered set, so duplicates collapse and order is lost; a missing key gives a
     * new empty HashSet.
     */
    public Set<String> getArraylist(String key) {
        Set<String> ArrayList = new HashSet<>();
        if (SharePrefData == null) {
            return ArrayList;
        }
        // The set comes straight from SharedPreferences, which does not expect it to be modified;
        // copy it before making changes.
        ArrayList = SharePrefData.getStringSet(key, new HashSet<String>());
        Log.e("tes",ArrayList.toString());
        return ArrayList;
    }

    /**
     * Replaces the whole stored set for the key; to add or remove one item, read the set, build a
     * new one and write it back.
     */
    public void putArraylist(String key, Set<String> ArrayList) {
        if (SharePrefData == null) {
            return;
        }
        SharedPreferences.Editor editor = SharePrefData.edit();
        editor.putStringSet(key, ArrayList);
        editor.apply();
    }

}
