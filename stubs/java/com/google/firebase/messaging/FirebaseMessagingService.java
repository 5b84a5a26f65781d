/*
 * Stand-in for FirebaseMessagingService of com.google.firebase:firebase-messaging, which no registry
 * serves here. A plain Service: a push message is delivered as an Intent with the action
 * "com.google.firebase.MESSAGING_EVENT" whose extras are the message ("from",
 * "gcm.notification.title", "gcm.notification.body", "gcm.notification.click_action", the rest is
 * data). onStartCommand turns it into a RemoteMessage and calls onMessageReceived on the main thread.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && "com.google.firebase.MESSAGING_EVENT".equals(intent.getAction())
                && intent.getExtras() != null) {
            onMessageReceived(new RemoteMessage(intent.getExtras()));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
