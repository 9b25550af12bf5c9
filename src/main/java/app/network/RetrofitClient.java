/*
 * Builds, once per process through a lazy singleton, two Retrofit instances that share one
 * OkHttpClient and one lenient Gson. They differ only in base URL, and each getter creates an
 * OnboardService bound to one of them.
 */
package app.network;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import app.config.AppConfig;

public class RetrofitClient {
    public static RetrofitClient instance;
    public Retrofit retrofit;
    public Retrofit retrofitOnboard;

    public RetrofitClient() {
        String baseUrl = AppConfig.Companion.getBaseUrl();
        // Retrofit rejects a base URL that does not end in '/', so both this value and the
        // configured base must keep the trailing slash.
        String onboardUrl = baseUrl + "api/v1/service/onboard/sdk/Onboardmobileapi/";

        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        // 1200 seconds is 20 minutes, applied to both connecting and reading.
        clientBuilder.connectTimeout(1200L, TimeUnit.SECONDS);
        clientBuilder.readTimeout(1200L, TimeUnit.SECONDS);
        OkHttpClient okHttpClient = clientBuilder.build();

        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.setLenient();
        Gson gson = gsonBuilder.create();

        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();

        // This instance reuses the same client and Gson, so timeouts and parsing behave the same
        // on both bases.
        retrofitOnboard = new Retrofit.Builder()
                .baseUrl(onboardUrl)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
    }

    /**
     * The method is synchronized, so concurrent first calls build only one instance.
     */
    public static synchronized RetrofitClient getInstance() {
        if (instance == null) {
            instance = new RetrofitClient();
        }
        return instance;
    }

    public OnboardService getService() {
        return retrofit.create(OnboardService.class);
    }

    /**
     * Paths in this service resolve under the longer onboard base URL.
     */
    public OnboardService getDefaultService() {
        return retrofitOnboard.create(OnboardService.class);
    }
}
