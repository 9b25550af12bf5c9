// Stand-in for the Crashlytics crash-reporting kit, which no registry here serves: a crash-reporting service is not
// rebuilt, so a reported exception goes to the device log.
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {
    private static final String TAG = "Crashlytics";

    public static void logException(Throwable throwable) {
        Log.e(TAG, "logged exception", throwable);
    }
}
