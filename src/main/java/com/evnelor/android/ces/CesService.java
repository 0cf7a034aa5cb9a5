/*
 * Batches JSON events on a background handler thread and sends them to a remote endpoint through
 * Retrofit. It also keeps a cookie jar in memory and in shared preferences. trackEvent posts each
 * event to the thread's queue, and a flush scheduled three seconds later drains the queue in
 * groups of up to four, each sent Base64-encoded as a query parameter. Cookies reach cookieMap
 * through the custom CookieManager, intercept attaches them to every request, each flush reloads
 * them from preferences, and each completed request writes them back.
 */
package com.evnelor.android.ces;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.preference.PreferenceManager;
import android.util.Base64;

import com.evnelor.android.App;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.okhttp.OkHttpClient;

import java.io.IOException;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import org.apache.http.impl.cookie.BasicClientCookie;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.ErrorHandler;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.OkClient;
import retrofit.converter.GsonConverter;
import retrofit.http.GET;
import retrofit.http.Query;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class CesService implements RequestInterceptor {

    /**
     * Read by the Event constructor as app_version and app_release; they stay 0 and empty unless
     * assigned elsewhere.
     */
    public static int code = 0;
    public static String name = "";

    private static final String KEY_SAVED_COOKIES = "KEY_SAVED_COOKIES";
    /**
     * Separates name=value pairs in the stored cookie string; split reads it as a regex, but it
     * contains no special characters.
     */
    private static final String COOKIE_DELIMITER = ";;DELIMITER;;";

    /**
     * Timeouts in milliseconds, applied to the OkHttp client in init: 190 s for reads and 160 s
     * for connects.
     */
    protected static final int READ_TIMEOUT_MILLIS = 190000;
    protected static final int CONNECT_TIMEOUT_MILLIS = 160000;

    /**
     * Milliseconds between scheduling a flush and running it.
     */
    private final int DELAY = 3000;
    private final String HOST = "http://events.example";
    private final Api service;

    protected Gson gson;
    protected OkHttpClient okClient;
    private static CesService instance = null;
    protected HandlerThread cesThread;
    private SharedPreferences pref;
    /**
     * Pending events, oldest first; trackEvent appends to the tail and getFirstFourEvents removes
     * from the head.
     */
    private List<JSONObject> queue = new LinkedList();
    private CookieManager cookieManager;

    /**
     * Current cookies by name. The cookie manager writes to it during requests and getSavedCookies
     * writes to it during flushes, so it is a concurrent map.
     */
    private Map <String, String> cookieMap = new ConcurrentHashMap<String, String>();

    /**
     * Builds the API proxy first, then starts the handler thread, which also loads the preferences
     * that flushEvents needs.
     */
    private CesService() {
        service = init().build().create(Api.class);
        checkThread();
    }

    @Override
    public void intercept(RequestFacade request) {
        // Adds one Cookie header per stored entry, so the cookies a=1 and b=2 give two separate
        // headers.
        request.addHeader("User-Agent", "CoubAndroid " + App.getAppVersion());
        Iterator it = cookieMap.entrySet().iterator();

        while (it.hasNext()) {
            Map.Entry pairs = (Map.Entry) it.next();

            String headerValue = pairs.getKey() + "=" + pairs.getValue();
            request.addHeader("Cookie", headerValue);
        }
    }

    /**
     * Creates the single instance lazily; synchronized so that concurrent first calls build only
     * one.
     */
    public static synchronized CesService getInstance() {
        if (instance == null) {
            instance = new CesService();
        }

        return instance;
    }

    /**
     * Sets up Gson and an OkHttp client with the timeouts and the cookie manager, then returns an
     * unbuilt adapter builder that passes every request through intercept.
     */
    private RestAdapter.Builder init() {
        gson = new GsonBuilder()
                .create();

        okClient = new OkHttpClient();
        okClient.setConnectTimeout(CONNECT_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS);
        okClient.setReadTimeout(READ_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS);

        // With this manager installed, Set-Cookie headers from responses go to put and from there
        // into cookieMap.
        cookieManager = new CustomCookieManager();
        okClient.setCookieHandler(cookieManager);

        return new RestAdapter.Builder()
                .setEndpoint(HOST)
                .setConverter(new GsonConverter(gson))
                .setErrorHandler(new ErrorHandler() {
                    @Override
                    public Throwable handleError(RetrofitError cause) {
                        switch (cause.getKind()) {
                        }

                        return null;
                    }
                })
                .setRequestInterceptor(this)
                .setClient(new OkClient(okClient))
                .setLogLevel(RestAdapter.LogLevel.NONE);
    }

    /**
     * Starts a fresh handler thread when none exists or the old one has died, then reports whether
     * the thread is alive.
     */
    public boolean checkThread(){
        if (cesThread == null || !cesThread.isAlive()) {
            startCesThread();
        }

        return cesThread.isAlive();
    }

    /**
     * pref is assigned only here, so cookie loading and saving depend on this method having run;
     * the flush posted just before it waits DELAY ms.
     */
    private void startCesThread() {
        cesThread = new HandlerThread("CES_Thread");
        cesThread.start();
        postFlushEventsTask();
        pref = PreferenceManager.getDefaultSharedPreferences(App.getInstance());
    }

    /**
     * Creates a new Handler on the thread's looper on every call; the runnable runs on that thread
     * after DELAY ms.
     */
    private void postFlushEventsTask() {
        new Handler(cesThread.getLooper())
                .postDelayed(flushEventsRunnable, DELAY);
    }

    /**
     * When events are queued, the runnable sends all of them and schedules one more run. That run
     * finds the queue empty and ends the chain until trackEvent starts it again.
     */
    private Runnable flushEventsRunnable = new Runnable() {
        public void run() {
            if (queue.size() > 0) {
                flushEvents();
                postFlushEventsTask();
            }
        }
    };

    /**
     * When the thread is dead, this call only restarts it, and the event passed in is not queued.
     */
    public void trackEvent (final JSONObject event) {
        if (cesThread.isAlive()) {
            new Handler(cesThread.getLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // Schedules a flush when this event is the first one waiting, so the flush
                    // runs about DELAY ms after the queue becomes non-empty.
                    if (queue.size() == 0) {
                        postFlushEventsTask();
                    }
                    addEventToQueue(event);
                }
            });
        } else {
            checkThread();
        }
    }

    private void addEventToQueue(JSONObject event) {
        queue.add(event);
    }

    /**
     * Sends the whole queue in batches of up to four; ten queued events, for example, become
     * requests of 4, 4 and 2. Requests run asynchronously, so the loop finishes before any reply
     * arrives.
     */
    public void flushEvents() {
        // Replaces the in-memory cookies with the saved set, if one exists, before any request is
        // built.
        getSavedCookies();

        while (queue.size() > 0) {
            JSONArray events = getFirstFourEvents();
            // base 64 encoding
            String req = Base64.encodeToString(events.toString().getBytes(), Base64.NO_WRAP);

            // NO_WRAP keeps the encoded batch free of newlines, so it fits the data query
            // parameter of GET /rec.json; callbacks arrive on the handler thread.
            assignSchedulers(service.postEventQueue(req)).
                    subscribe(new Subscriber<CesResponse>() {
                        @Override
                        public void onCompleted() {
                            // Cookies are saved only after a request completes; errors leave the
                            // preferences unchanged.
                            saveCookies();
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onNext(CesResponse cesResponse) {
                        }
                    });
        }
    }

    private void getSavedCookies() {
        // An empty stored string leaves cookieMap as it is; otherwise the map is cleared and
        // rebuilt from storage.
        String cookies = pref.getString(KEY_SAVED_COOKIES, "");

        if (!cookies.equals("")) {
            cookieMap.clear();
            parseSavedCookies(cookies);

        }
    }

    /**
     * Reads the format that saveCookies writes. For example, a=1;;DELIMITER;;b=2;;DELIMITER;;
     * gives a→1 and b→2, because split drops the trailing empty piece. A pair whose value is empty
     * or contains '=' is skipped.
     */
    private void parseSavedCookies(String rawCookies) {
        String [] rawCookieParams = rawCookies.split(COOKIE_DELIMITER);
        String [] rawCookieNameAndValue;

        for (int i = 0; i < rawCookieParams.length; i++) {
            rawCookieNameAndValue = rawCookieParams[i].split("=");

            if (rawCookieNameAndValue.length == 2) {
                cookieMap.put(rawCookieNameAndValue[0], rawCookieNameAndValue[1]);
            }
        }
    }

    private void saveCookies() {
        // Writes each entry as name=value followed by the delimiter, the format parseSavedCookies
        // reads; apply saves to disk asynchronously.
        SharedPreferences.Editor editor = pref.edit();
        StringBuilder sb = new StringBuilder();
        Iterator it = cookieMap.entrySet().iterator();

        while (it.hasNext()) {
            Map.Entry pairs = (Map.Entry) it.next();
            sb.append(pairs.getKey()).append("=").append(pairs.getValue()).append(COOKIE_DELIMITER);
        }

        editor.putString(KEY_SAVED_COOKIES, sb.toString());
        editor.apply();
    }

    /**
     * Removes up to four events from the head through the iterator and returns them as an array,
     * or null when the queue is empty; flushEvents calls it only while the queue has items.
     */
    private JSONArray getFirstFourEvents() {
        List<JSONObject> subQueue = new ArrayList<JSONObject>();
        JSONArray subQueueArray = null;
        Iterator<JSONObject> it = queue.iterator();

        for (int i = 0; i < 4; i++) {
            if (it.hasNext()) {
                subQueue.add(it.next());
                it.remove();
            }
        }

        if (subQueue.size() > 0) {
            Timber.d("Sending " + subQueue.size() + " events");
            subQueueArray = new JSONArray(subQueue);
            try {
                // The two-space indented form is used only for the debug log; the request uses the
                // compact toString form.
                Timber.d("Events: " + subQueueArray.toString(2));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return subQueueArray;
    }

    /**
     * Network work runs on RxJava's IO scheduler, while callbacks such as onCompleted are
     * delivered on the handler thread's looper.
     */
    private <T> Observable<T> assignSchedulers(Observable<T> o) {
        return o.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.handlerThread(new Handler(cesThread.getLooper())));
    }

    public interface Api {

        /**
         * Events travel in the query string of a GET request, as Base64 text of a JSON array.
         */
        @GET("/rec.json")
        Observable<CesResponse> postEventQueue(@Query("data") String events);
    }

    /**
     * A cookie with an existing name overwrites the earlier value.
     */
    private void addNewCookie(BasicClientCookie cookie) {
        cookieMap.put(cookie.getName(), cookie.getValue());

    }

    /**
     * Accepts every cookie, but copies only the name and value into cookieMap instead of using the
     * default store; other attributes are dropped.
     */
    private class CustomCookieManager extends CookieManager {
        private static final String SET_COOKIE = "Set-cookie";

        CustomCookieManager() {
            this.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
        }

        @Override
        public void put(URI uri, Map<String, List<String>> responseHeaders)
                throws IOException {

            if (responseHeaders != null) {
                // Get all cookies from HTTP response
                if (responseHeaders.get("Set-Cookie") != null) {

                    BasicClientCookie cookie;
                    // Save cookies
                    for (String rawCookie : responseHeaders.get(SET_COOKIE)) {
                        cookie = parseRawCookie(rawCookie);
                        if (cookie != null) {
                            addNewCookie(cookie);
                        }
                    }
                }
           }
        }

        /**
         * Takes only the part before the first ';', so sid=abc; Path=/ gives name sid and value
         * abc. Returns null unless that part splits into exactly two pieces on '='.
         */
        private BasicClientCookie parseRawCookie(String rawCookie) {
            String [] rawCookieParams = rawCookie.split(";");
            String [] rawCookieNameAndValue = rawCookieParams[0].split("=");
            BasicClientCookie cookie = null;

            if (rawCookieNameAndValue.length != 2) {
                return null;
            }
            String name = rawCookieNameAndValue[0].trim();
            String value = rawCookieNameAndValue[1].trim();

            cookie = new BasicClientCookie(name, value);
            return cookie;
        }
    }
}
