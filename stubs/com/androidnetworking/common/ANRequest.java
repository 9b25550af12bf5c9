// Stand-in for Fast Android Networking (not served): one built POST request. getAsString sends it with OkHttp
// (the client set on the builder, else the shared one) on OkHttp's async dispatcher and hands the outcome to the
// listener on the Android main thread.
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ANRequest {
    private static final String DEFAULT_CONTENT_TYPE = "text/plain";

    private final PostRequestBuilder builder;

    ANRequest(PostRequestBuilder builder) {
        this.builder = builder;
    }

    /** Sends the request; the listener gets onResponse (2xx) or onError (anything else), on the main thread. */
    public void getAsString(final StringRequestListener listener) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        OkHttpClient client = builder.okHttpClient != null ? builder.okHttpClient : AndroidNetworking.getClient();
        Request request;
        try {
            request = buildRequest();
        } catch (IllegalArgumentException e) {
            final ANError error = new ANError(0, null, ANError.CONNECTION_ERROR, e);
            mainHandler.post(() -> listener.onError(error));
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                final ANError error = new ANError(0, null, ANError.CONNECTION_ERROR, e);
                mainHandler.post(() -> listener.onError(error));
            }

            @Override
            public void onResponse(Call call, Response response) {
                final String text;
                final int code = response.code();
                try (ResponseBody body = response.body()) {
                    text = body != null ? body.string() : "";
                } catch (IOException e) {
                    final ANError error = new ANError(0, null, ANError.CONNECTION_ERROR, e);
                    mainHandler.post(() -> listener.onError(error));
                    return;
                }
                if (response.isSuccessful()) {
                    mainHandler.post(() -> listener.onResponse(text));
                } else {
                    final ANError error = new ANError(code, text, ANError.RESPONSE_FROM_SERVER_ERROR, null);
                    mainHandler.post(() -> listener.onError(error));
                }
            }
        });
    }

    private Request buildRequest() {
        String type = builder.contentType != null ? builder.contentType : DEFAULT_CONTENT_TYPE;
        MediaType mediaType = MediaType.parse(type);
        RequestBody body;
        if (builder.byteBody != null) {
            body = RequestBody.create(mediaType, builder.byteBody);
        } else if (builder.stringBody != null) {
            body = RequestBody.create(mediaType, builder.stringBody.getBytes(StandardCharsets.UTF_8));
        } else if (!builder.bodyParameters.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : builder.bodyParameters.entrySet()) {
                form.add(e.getKey(), e.getValue() != null ? e.getValue() : "");
            }
            body = form.build();
        } else {
            body = RequestBody.create(mediaType, new byte[0]);
        }
        Request.Builder rb = new Request.Builder().url(builder.url).post(body);
        if (builder.tag != null) {
            rb.tag(builder.tag);
        }
        return rb.build();
    }

    /** Collects a POST request; every setter returns the builder for chaining. */
    public static class PostRequestBuilder {
        final String url;
        final Map<String, String> bodyParameters = new LinkedHashMap<>();
        String contentType;
        byte[] byteBody;
        String stringBody;
        Object tag;
        Priority priority = Priority.MEDIUM;
        OkHttpClient okHttpClient;

        public PostRequestBuilder(String url) {
            this.url = url;
        }

        public PostRequestBuilder setContentType(String contentType) {
            this.contentType = contentType;
            return this;
        }

        public PostRequestBuilder addByteBody(byte[] bytes) {
            this.byteBody = bytes;
            return this;
        }

        public PostRequestBuilder addStringBody(String body) {
            this.stringBody = body;
            return this;
        }

        public PostRequestBuilder addBodyParameter(String key, String value) {
            bodyParameters.put(key, value);
            return this;
        }

        public PostRequestBuilder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        /**
         * The priority is stored but never read in this stub, so it does not change when a request
         * runs. Fast Android Networking orders queued requests by priority.
         */
        public PostRequestBuilder setPriority(Priority priority) {
            this.priority = priority;
            return this;
        }

        public PostRequestBuilder setOkHttpClient(OkHttpClient client) {
            this.okHttpClient = client;
            return this;
        }

        public ANRequest build() {
            return new ANRequest(this);
        }
    }
}
