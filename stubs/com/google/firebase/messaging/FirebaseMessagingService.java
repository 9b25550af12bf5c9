// Stand-in for Firebase Cloud Messaging (com.google.firebase:firebase-messaging, not served): the service the
// app extends. No Firebase backend is contacted; as in the library, an intent with the action
// "com.google.android.c2dm.intent.RECEIVE" (message extras) reaches onMessageReceived and one with
// "com.google.firebase.messaging.NEW_TOKEN" (extra "token") reaches onNewToken, so the host can deliver
// both by starting the service; it may also call the two methods directly.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

/** Base service: override onMessageReceived and onNewToken. */
public class FirebaseMessagingService extends Service {

    private static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
    private static final String ACTION_NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN";

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            if (ACTION_NEW_TOKEN.equals(intent.getAction())) {
                onNewToken(intent.getStringExtra("token"));
            } else if (ACTION_RECEIVE.equals(intent.getAction())) {
                Bundle extras = intent.getExtras();
                onMessageReceived(new RemoteMessage(extras != null ? extras : new Bundle()));
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
