/*
 * Builds one Retrofit implementation of MosaAPI when the class is first loaded, then hands that
 * same instance to every caller through get or post. The client uses OkHttp with basic logging, a
 * request-rebuilding interceptor and fixed timeouts. Its base URL comes from a system property,
 * with a built-in default. An alternative builder reads host and port from merchant parameters
 * instead, but the static initializer calls only setupRestClient.
 */
package com.selderix.network.service_gen;

import android.content.Context;
import android.util.Log;

import com.selderix.pos2.biz_utils.MerchantParams;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ServiceGenerator {

    /**
     * Assigned once by the static initializer, so setting the mosa.api.url property after class
     * load has no effect on it.
     */
    private static MosaAPI REST_CLIENT;

    static {
        setupRestClient();
    }

    public static final String MY_PREFS_NAME = "BICODE_PREF";
    public static Context context;
    private ServiceGenerator() {
    }

    /**
     * get is synchronized and post is not, but both return the one client built at class load.
     */
    public static synchronized MosaAPI get() {
        return REST_CLIENT;
    }

    public static MosaAPI post() {
        return REST_CLIENT;
    }

    private static void setupRestClient() {
        Log.e("bsUrlAddress XX", "---->: 203.0.113.10");
        Log.e("bsUrlPort XX", "---->: 8080");

        final okhttp3.logging.HttpLoggingInterceptor interceptor = new okhttp3.logging.HttpLoggingInterceptor();
        // BASIC level logs only the request and response lines with body sizes, not headers or
        // bodies.
        interceptor.setLevel(okhttp3.logging.HttpLoggingInterceptor.Level.BASIC);
        final OkHttpClient.Builder httpClient = new OkHttpClient.Builder()
                .connectTimeout(120, TimeUnit.SECONDS)
                .readTimeout(120, TimeUnit.SECONDS)
                .writeTimeout(120, TimeUnit.SECONDS);
        httpClient.addInterceptor(interceptor);
        // Rebuilds each request with its own method and body and passes it down the chain
        // unchanged.
        httpClient.interceptors().add(new okhttp3.Interceptor() {
            @Override
            public okhttp3.Response intercept(Interceptor.Chain chain) throws IOException {
                okhttp3.Request original = chain.request();
                okhttp3.Request request = original.newBuilder()
                        .method(original.method(), original.body())
                        .build();
                return chain.proceed(request);
            }
        });
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("mosa.api.url", " http://203.0.113.10:8080/"))
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient.build())
                .build();
        REST_CLIENT = retrofit.create(MosaAPI.class);
    }

    private static void setupRestClientOLD() {
        String serverIP = "";
        String serverPort = "";
        String commWaitTime = "";
        // Any exception leaves the later values at "". For example, a failing getServerPort keeps
        // the fetched IP but leaves the port empty.
        try {
            serverIP = MerchantParams.getServerIP();
            serverPort = MerchantParams.getServerPort();
            commWaitTime = MerchantParams.getCommWaitTime();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Show the host, ports and timeouts also for debugging purposes ...
        Log.e("bsUrlAddress", "---->: " + serverIP);
        Log.e("bsUrlPort", "---->: " + serverPort);
        Log.e("rTimeOut", "---->: " + commWaitTime);

        // Fall back to the default server when none is configured
        if (serverIP.isEmpty()) {
            // Only an empty IP triggers this fallback; a configured IP with an empty port is kept
            // as it is.
            serverIP = "203.0.113.10";
            serverPort = "8080";
        }
        Log.e("bsUrlAddress XX", "---->: " + serverIP);
        Log.e("bsUrlPort XX", "---->: " + serverPort);

        final okhttp3.logging.HttpLoggingInterceptor interceptor = new okhttp3.logging.HttpLoggingInterceptor();
        interceptor.setLevel(okhttp3.logging.HttpLoggingInterceptor.Level.BASIC);
        // These fixed 300-second timeouts do not use commWaitTime, which is only logged above.
        final OkHttpClient.Builder httpClient = new OkHttpClient.Builder()
                .connectTimeout(300, TimeUnit.SECONDS)
                .readTimeout(300, TimeUnit.SECONDS)
                .writeTimeout(300, TimeUnit.SECONDS);
        httpClient.addInterceptor(interceptor);
        httpClient.interceptors().add(new okhttp3.Interceptor() {
            @Override
            public okhttp3.Response intercept(Interceptor.Chain chain) throws IOException {
                okhttp3.Request original = chain.request();
                okhttp3.Request request = original.newBuilder()
                        .method(original.method(), original.body())
                        .build();
                return chain.proceed(request);
            }
        });
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(" http://" + serverIP + ":" + serverPort + "/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient.build())
                .build();
        REST_CLIENT = retrofit.create(MosaAPI.class);
    }
}
