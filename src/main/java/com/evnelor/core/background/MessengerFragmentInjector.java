package com.evnelor.core.background;

import android.os.Looper;
import android.util.Log;

import com.evnelor.core.service.SessionManager;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.pluto.plugins.network.okhttp.PlutoOkhttpInterceptor;

import ep.r;
import ep.s_2;

import java.util.concurrent.TimeUnit;

import okhttp3.Response;

import sm.n_2;

/**
 * Single instance. Its constructor builds the HTTP client once, on first use of INSTANCE.
 */
public enum MessengerFragmentInjector {


    INSTANCE;

    public Gson gson;
    public s_2 httpClient;
    /**
     * Read once when the client is built. Every request then sends this value.
     */
    public static String apiToken;
    public r authInterceptor;
    public final String logTag = "CoubUploadManager";

    MessengerFragmentInjector() {
        initClient();
    }


    /**
     * Observes on the calling thread's looper, so the caller needs one. Looper.myLooper() is null
     * otherwise and the log line throws.
     */
    public n_2 applySchedulers(n_2 _observable) {
        n_2 observable = _observable;
        Log.d(logTag, "Observe on thread: " + Looper.myLooper().getThread().getName());
        return observable.subscribeOn(rn.a_2.d())
                .observeOn(vm.a_2.a(Looper.myLooper()));
    }

    public static void logOkHttp(String message) {
        eq.a_2.f("OkHttp").a(message);
    }

    public static void logCurl(String value) {
        eq.a_2.f("Ok2Curl").a(value);
    }

    public void initClient() {
        sp.a_2 loggingInterceptor = new sp.a_2(message -> MessengerFragmentInjector.logOkHttp(message)).e(sp.a_2.a_3.BODY);
        nl.d_2 curlInterceptor = new nl.d_2(message -> MessengerFragmentInjector.logCurl(message));

        gson = new GsonBuilder().create();
        apiToken = SessionManager.getApiToken();

        authInterceptor = chain -> MessengerFragmentInjector.intercept(chain);

        // Timeouts of 160 s and 190 s. Interceptors run in the order added, with auth first.
        httpClient = new s_2.a_2().d(160000, TimeUnit.MILLISECONDS)
                .O(190000, TimeUnit.MILLISECONDS)
                .P(190000, TimeUnit.MILLISECONDS)
                .a(authInterceptor)
                .a(loggingInterceptor)
                .a(curlInterceptor)
                .a(PlutoOkhttpInterceptor.Companion)
                .c();
    }

    /**
     * Adds the auth token and user agent to every request before it is sent.
     */
    public static Response intercept(r.a_2 chain) {
        Response response = chain
                .a(chain.request()
                        .h()
                        .a("X-Auth-Token", apiToken)
                        .a("User-Agent", "ExampleAndroid 5.7.0")
                        .b());
        return response;
    }
}
