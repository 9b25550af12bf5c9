/*
 * Reacts to connectivity broadcasts. When the active network is connected and a token key is
 * stored while getTokenStatus() is false, it posts a local broadcast named token_send with its
 * success_dialog and progressNeed extras both false. A broadcast flagged as having no connectivity
 * is only logged.
 */
package com.obnelia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.norvalia.HelperLib.SessionManage;

public class NetworkStateReceiver extends BroadcastReceiver {
    public SessionManage session;

    public void onReceive(Context context, final Intent intent) {
        // Broadcasts that have no extras are ignored entirely.
        if (intent.getExtras() != null) {
            try{
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.getState() == NetworkInfo.State.CONNECTED){

                session = new SessionManage(context);
                // If getTokenKey returns null, isEmpty throws a NullPointerException, which is
                // caught below and reported.
                if (!session.getTokenKey().isEmpty()) {
                    if (!session.getTokenStatus()) {
                        Intent tokenIntent = new Intent("token_send");
                        tokenIntent.putExtra("success_dialog",false);
                        tokenIntent.putExtra("progressNeed",false);
                        LocalBroadcastManager.getInstance(context).sendBroadcast(tokenIntent);
                    }
                }
            }else if (intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, Boolean.FALSE)) {
                Log.d("NetworkStateReceiver", "There's no network connectivity");
            }

            } catch (NullPointerException e) {
                e.printStackTrace();
                com.crashlytics.android.Crashlytics.logException(e);
            } catch (Exception e) {
                e.printStackTrace();
                com.crashlytics.android.Crashlytics.logException(e);
            }

        }
    }
}
