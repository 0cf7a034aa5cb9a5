/*
 * An enum singleton holding shared HTTP setup; the constructor builds the Gson instance and the
 * OkHttpClient once. The client's interceptors run in the order added: the auth interceptor sets
 * headers, then body logging and curl logging go through Timber, and then the inspection
 * interceptor runs. applySchedulers subscribes on a new thread and delivers results on the calling
 * thread's looper, which is how tasks receive callbacks on their own thread.
 */
package com.evnelor.core.background;

import android.os.Looper;
import android.util.Log;

import com.evnelor.core.service.SessionManager;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.moczul.ok2curl.CurlInterceptor;
import com.pluto.plugins.network.okhttp.PlutoOkhttpInterceptor;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import io.reactivex.Observable;

public enum MessengerFragmentInjector {


    INSTANCE;

    public Gson gson;
    public OkHttpClient httpClient;
    /**
     * Read from SessionManager once in initClient; intercept reads this field on every request, so
     * a new value applies to later requests.
     */
    public static String apiToken;
    public Interceptor authInterceptor;
    public final String logTag = "CoubUploadManager";

    MessengerFragmentInjector() {
        initClient();
    }


    /**
     * Must be called on a thread with a Looper, because both the log line and observeOn use
     * Looper.myLooper().
     */
    public Observable applySchedulers(Observable _observable) {
        Observable observable = _observable;
        Log.d(logTag, "Observe on thread: " + Looper.myLooper().getThread().getName());
        return observable.subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.from(Looper.myLooper()));
    }

    public static void logOkHttp(String message) {
        timber.log.Timber.tag("OkHttp").d(message);
    }

    public static void logCurl(String value) {
        timber.log.Timber.tag("Ok2Curl").d(value);
    }

    public void initClient() {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(message -> MessengerFragmentInjector.logOkHttp(message)).setLevel(HttpLoggingInterceptor.Level.BODY);
        CurlInterceptor curlInterceptor = new CurlInterceptor(message -> MessengerFragmentInjector.logCurl(message));

        gson = new GsonBuilder().create();
        apiToken = SessionManager.getApiToken();

        authInterceptor = chain -> MessengerFragmentInjector.intercept(chain);

        // Long timeouts (160 s connect, 190 s read and write) allow for slow uploads.
        httpClient = new OkHttpClient.Builder().connectTimeout(160000, TimeUnit.MILLISECONDS)
                .readTimeout(190000, TimeUnit.MILLISECONDS)
                .writeTimeout(190000, TimeUnit.MILLISECONDS)
                .addInterceptor(authInterceptor)
                .addInterceptor(loggingInterceptor)
                .addInterceptor(curlInterceptor)
                .addInterceptor(PlutoOkhttpInterceptor.Companion)
                .build();
    }

    public static Response intercept(Interceptor.Chain chain) throws IOException {
        // header() replaces any existing value of the same name in the outgoing request.
        return chain
                .proceed(chain.request()
                        .newBuilder()
                        .header("X-Auth-Token", apiToken)
                        .header("User-Agent", "ExampleAndroid 5.7.0")
                        .build());
    }
}
