/*
 * Stand-in for Fitness of com.google.android.gms:play-services-fitness, which no registry serves
 * here. Google Fit is a device-backed service; this plain stand-in records steps from Android's own
 * step-counter sensor (RecordingClient), answers history reads from those recorded steps
 * (HistoryClient) and stops recording on disableFit (ConfigClient). The signed-in Google account is
 * accepted and not used; the app checks it with the served GoogleSignIn.hasPermissions.
 */
package com.google.android.gms.fitness;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public class Fitness {

    public static RecordingClient getRecordingClient(Context context, GoogleSignInAccount account) {
        return new RecordingClient(context);
    }

    public static HistoryClient getHistoryClient(Context context, GoogleSignInAccount account) {
        return new HistoryClient(context);
    }

    public static ConfigClient getConfigClient(Context context, GoogleSignInAccount account) {
        return new ConfigClient(context);
    }
}
