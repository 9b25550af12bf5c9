/*
 * IntentService that, each time it starts, sends an in-process local broadcast from its worker
 * thread with action token_send and two false extras. Any exception is printed, reported to
 * Crashlytics and recorded as a false token status.
 */
package com.obnelia.PushNotification;

import android.app.IntentService;
import android.content.Intent;

import com.norvalia.HelperLib.SessionManage;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.crashlytics.android.Crashlytics;

public class RegistrationIntentService extends IntentService {
    public SessionManage sessionManager;
    public RegistrationIntentService() {
        // Names the worker thread that runs onHandleIntent.
        super("RegIntentService");
    }

    @Override
    public void onHandleIntent(Intent intent) {
        try {
            Intent registrationComplete;
            registrationComplete = new Intent("token_send");
            registrationComplete.putExtra("success_dialog", false);
            registrationComplete.putExtra("progressNeed", false);


            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(registrationComplete);

        }catch (Exception e){
            e.printStackTrace();
            Crashlytics.logException(e);
            sessionManager.saveTokenStatus(false);
        }
    }
}
