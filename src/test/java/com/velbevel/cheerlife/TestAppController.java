package com.velbevel.cheerlife;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.velbevel.cheerlife.Utils.AppController;

/**
 * The manifest's Application, with the normal permissions granted first, as Android does at install
 * time and Robolectric does not.
 */
public class TestAppController extends AppController {
    @Override
    public void onCreate() {
        shadowOf(this).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.VIBRATE);
        super.onCreate();
    }
}
