/*
 * Application subclass that stores itself in a static field when created, starts Crashlytics
 * through Fabric, and initializes AndroidNetworking. It also hands out a single lazily built
 * Volley queue, to which requests are added with a tag.
 */
package com.norvalia;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.androidnetworking.AndroidNetworking;
import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

public class AppController extends Application {
    public static final String TAG = AppController.class
            .getSimpleName();
    public RequestQueue requestQueue;

    /**
     * Set in onCreate; getInstance returns null until the application has been created.
     */
    public static AppController instance;

    public static synchronized AppController getInstance() {
        return instance;
    }

    /**
     * Builds the queue on first use from the application context, then returns that same queue on
     * every later call.
     */
    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }

        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // set the default tag if tag is empty
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);
    }

    /**
     * Always tags the request with TAG, the same result as passing an empty tag to the other
     * overload.
     */
    public <T> void addToRequestQueue(Request<T> req) {
        req.setTag(TAG);
        getRequestQueue().add(req);
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Handler mHandler = new Handler(((AppController) getInstance()).getMainLooper());

        Fabric.with(this, new Crashlytics());

        AndroidNetworking.initialize(this.getApplicationContext());
    }
}
