/*
 * Stand-in for FirebaseInstanceIdService, which the served firebase-iid 20.1.5 no longer has. A
 * plain Service: started with the action "com.google.firebase.INSTANCE_ID_EVENT" (the token-refresh
 * event), it calls onTokenRefresh, where the subclass reads the new token from the served
 * FirebaseInstanceId. The token that the platform issued comes with the event (extra "token"): it
 * is first kept in the served FirebaseInstanceId's own store, as that library does with a token
 * that Play services hands it, so that getToken() returns it.
 */
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.google.firebase.FirebaseApp;

import java.lang.reflect.Method;

public class FirebaseInstanceIdService extends Service {

    public void onTokenRefresh() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && "com.google.firebase.INSTANCE_ID_EVENT".equals(intent.getAction())) {
            if (intent.getStringExtra("token") != null) keepToken(intent.getStringExtra("token"));
            onTokenRefresh();
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * The served FirebaseInstanceId's own step for a token that Play services issued, zza(senderId,
     * scope, id, token), keeps it in its token store; the step is synthetic, so it is reached by
     * reflection.
     */
    private static void keepToken(String token) {
        try {
            Method keep = FirebaseInstanceId.class.getDeclaredMethod("zza", String.class, String.class, String.class, String.class);
            keep.setAccessible(true);
            keep.invoke(FirebaseInstanceId.getInstance(), FirebaseApp.getInstance().getOptions().getGcmSenderId(), "*", "", token);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
