package com.norvalia;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import g.c.a.m_2;
import g.c.a.n_2;
import g.c.a.w.q;
import g.h.a.a;

import i.a.a.a.c;

/**
 * The single instance is stored on creation so other code can reach the request queue without a
 * Context.
 */
public class AppController extends Application {
    public static final String TAG = AppController.class
            .getSimpleName();
    public n_2 requestQueue;

    public static AppController instance;

    /**
     * Returns null until onCreate has run for this application.
     */
    public static synchronized AppController getInstance() {
        return instance;
    }

    /**
     * The queue is built lazily from the application context, so it outlives any single activity
     * and is shared by every caller.
     */
    public n_2 getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = q.a(getApplicationContext());
        }

        return requestQueue;
    }

    public <T> void addToRequestQueue(m_2<T> req, String tag) {
        // set the default tag if tag is empty
        req.Z(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().a(req);
    }

    public <T> void addToRequestQueue(m_2<T> req) {
        req.Z(TAG);
        getRequestQueue().a(req);
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come first: the lines below reach the app through getInstance.
        instance = this;
        // The handler is created but not stored or used further.
        Handler mHandler = new Handler(((AppController) getInstance()).getMainLooper());

        c.x(this, new a());

        g.d.a.b(this.getApplicationContext());
    }
}
