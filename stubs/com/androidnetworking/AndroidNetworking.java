// Stand-in for Fast Android Networking (not served): only the members the app calls. Requests are
// really sent through OkHttp 3 (see common.ANRequest); callbacks come back on the Android main thread.
package com.androidnetworking;

import android.content.Context;

import com.androidnetworking.common.ANRequest;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class AndroidNetworking {
    static OkHttpClient client = new OkHttpClient();

    public static void initialize(Context context) {
        // Ignores context; the library uses it for a response cache.
        client = new OkHttpClient.Builder().connectTimeout(60, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS).build();
    }

    /** The client shared by all requests that did not set their own. */
    public static OkHttpClient getClient() {
        return client;
    }

    /** Starts a POST request to url. */
    public static ANRequest.PostRequestBuilder post(String url) {
        return new ANRequest.PostRequestBuilder(url);
    }
}
