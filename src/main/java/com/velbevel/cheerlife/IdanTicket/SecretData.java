/*
 * Stores and reads string values in the app's default SharedPreferences. save applies the edit
 * asynchronously, and load returns an empty string for a key that was never saved.
 */
package com.velbevel.cheerlife.IdanTicket;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SecretData {
    private SharedPreferences sharedPreferences;

    public SecretData(Context context){
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public void save(String key,String data){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key,data);
        editor.apply();
    }

    public String load(String key){
        return sharedPreferences.getString(key,"");
    }

}
