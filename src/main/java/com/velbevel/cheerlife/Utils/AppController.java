package com.velbevel.cheerlife.Utils;

import android.app.Application;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.facebook.accountkit.AccountKit;
import com.google.firebase.FirebaseApp;
import com.squareup.picasso.Picasso;
import com.velbevel.cheerlife.CallBack.ApplicationListener;

/**
 * The app's Application: records app openings through ApplicationListener, holds the shared
 * Volley queue, and does the start-up that the libraries' merged manifests would otherwise do.
 */
public class AppController extends Application {
    private static AppController mInstance;
    private RequestQueue mRequestQueue;

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        registerActivityLifecycleCallbacks(new ApplicationListener());
        // Done by FirebaseInitProvider when its manifest is merged.
        FirebaseApp.initializeApp(this);
        // Done by PicassoProvider when its manifest is merged; Picasso keeps one instance per
        // process, so a later Application in the same process keeps the first.
        try {
            Picasso.setSingletonInstance(new Picasso.Builder(this).build());
        } catch (IllegalStateException alreadySet) {
        }
        // The Account Kit stand-in keeps its sign-in in this context's preferences.
        AccountKit.initialize(this);
    }

    public synchronized RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }
}
