/*
 * Holds the shared upload setup as a single-value enum: one Gson, one OkHttpClient with long
 * timeouts and an interceptor that adds the auth token and user agent. getService builds Retrofit
 * proxies from these with the caller's error handler, and assignSchedulers moves a call's work to
 * a new thread and its results back to the caller's looper.
 */
package com.evnelor.android.background;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.evnelor.android.App;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.TimeUnit;

import retrofit.ErrorHandler;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.OkClient;
import retrofit.converter.GsonConverter;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public enum UploadSettings {
    INSTANCE;

    private final String TAG = "CoubUploadManager";
    protected final String HOST = "https://upload.example/";

    /**
     * 160000 ms is 160 seconds to connect; 190000 ms is 190 seconds between reads.
     */
    protected final static int CONNECT_TIMEOUT_MILLIS = 160000;
    protected final static int READ_TIMEOUT_MILLIS = 190000;

    protected static String apiToken;

    protected OkHttpClient okClient;
    protected RequestInterceptor tokenRequestInterceptor;
    protected Gson gson;

    UploadSettings() {
        init();
    }

    public void init() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gson = gsonBuilder.create();

        okClient = new OkHttpClient();
        okClient.setConnectTimeout(CONNECT_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS);
        okClient.setReadTimeout(READ_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS);

        // Read once here; the interceptor reads this static field on each request, so a new value
        // assigned to it is sent from then on.
        apiToken = App.getApiToken();

        tokenRequestInterceptor = new RequestInterceptor() {
            @Override
            public void intercept(RequestFacade request) {
                request.addHeader("X-Auth-Token", apiToken);
                request.addHeader("User-Agent", "CoubAndroid " + App.getAppVersion());
            }
        };
    }

    /**
     * Each call builds a new RestAdapter, but all share the same client, converter and
     * interceptor; only the error handler differs.
     */
    public <T> T getService(Class<T> cls, ErrorHandler errorHandler) {
        return new RestAdapter.Builder()
                .setEndpoint(HOST)
                .setConverter(new GsonConverter(gson))
                .setRequestInterceptor(tokenRequestInterceptor)
                .setErrorHandler(errorHandler)
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .setClient(new OkClient(okClient))
                .build()
                .create(cls);
    }

    public <T> Observable<T> assignSchedulers(Observable<T> observable) {
        // The calling thread must have a Looper: Looper.myLooper() is dereferenced here, so a
        // thread without one throws before any scheduling.
        Log.d(TAG, "Observe on thread: " + Looper.myLooper().getThread().getName());
        return observable.subscribeOn(Schedulers.newThread())
                  .observeOn(AndroidSchedulers.handlerThread(new Handler(Looper.myLooper())));
    }
}
