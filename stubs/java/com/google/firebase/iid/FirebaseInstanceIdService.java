/*
 * Stand-in for FirebaseInstanceIdService, which the served firebase-iid 20.1.5 no longer has. A
 * plain Service: started with the action "com.google.firebase.INSTANCE_ID_EVENT" (the token-refresh
 * event), it calls onTokenRefresh, where the subclass reads the new token from the served
 * FirebaseInstanceId.
 */
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    public void onTokenRefresh() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && "com.google.firebase.INSTANCE_ID_EVENT".equals(intent.getAction())) {
            onTokenRefresh();
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
