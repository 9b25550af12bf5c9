// Stand-in for Firebase Instance ID (not served): only getInstance() and getToken(), as the app calls them.
// No Firebase backend is contacted. The token is a random UUID made once per app install and kept in the app's
// SharedPreferences ("firebase_iid_stand_in"); the Context is taken from the running Application
// (ActivityThread.currentApplication()). If no Application can be reached, a UUID is made once per process.
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final String PREFS = "firebase_iid_stand_in";
    private static final String KEY_TOKEN = "token";

    private static FirebaseInstanceId instance;

    private String processToken;

    private FirebaseInstanceId() {
    }

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    /** The token of this app install (see the class comment); never null. */
    public synchronized String getToken() {
        // Firebase's getToken() gives null until a token exists; this stub always returns one at
        // once.
        Context context = currentApplication();
        if (context != null) {
            SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            String token = prefs.getString(KEY_TOKEN, null);
            if (token == null) {
                token = UUID.randomUUID().toString();
                prefs.edit().putString(KEY_TOKEN, token).apply();
            }
            return token;
        }
        if (processToken == null) {
            processToken = UUID.randomUUID().toString();
        }
        return processToken;
    }

    private static Context currentApplication() {
        try {
            Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            return app instanceof Context ? (Context) app : null;
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }
}
