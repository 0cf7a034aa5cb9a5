/*
 * Holds process-wide login and session state in static fields and copies part of it into Android
 * shared preferences. Login and logout calls update the in-memory flag, provider and API token,
 * then call writePrefs to store them, and readPrefs restores them at start-up. The current session
 * lives in an observable holder, apart from the JSON copy saved under its own key, and the sound
 * flag is exposed as a stream. Session refreshes are queued as jobs on a dispatcher that must be
 * injected before use.
 */
package com.evnelor.core.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.evnelor.core.model.SessionVO;
import com.evnelor.core.model.UserVO;
import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.google.gson.Gson;

import unnamed.Analytics;
import unnamed.ChannelLiveData;
import unnamed.Intrinsics;
import unnamed.Job;
import unnamed.LoginType;
import unnamed.Observable;
import unnamed.SubjectRelay;
import unnamed.Triggers;

public final class SessionManager {

    /**
     * Sentinel meaning no user: logout stores it, getCurrentUserId returns it when nothing was
     * saved, and it is used when a session has no user.
     */
    public static final int EMPTY_CHANNEL_ID = -1;
    private static final String PREF_KEY_LAST_SESSION = "last_session";
    private static final String PREF_KEY_LAST_USER_ID = "last_logged_in_user_id";
    private static final String PREF_KEY_USER_LOGGED_IN = "user_logged_in";
    private static final String PREF_KEY_CURRENT_PROVIDER = "current_provider";
    private static final String PREF_KEY_API_TOKEN = "api_token";
    private static final String PREF_KEY_SENT_MESSAGES_COUNT = "sent_messages_count";
    private static final String PREF_KEY_LAST_SESSION_DATE = "pref_last_session_date";

    private static final String REG_PREFS = "com.evnelor.android.reg.REG";
    private static final String INTRODUCED_WITH_HOT = "com.evnelor.android.INTRODUCED_WITH_HOT";

    public static final SessionManager INSTANCE = new SessionManager();

    private static volatile String apiToken;
    private static volatile boolean isUserLoggedIn;
    private static volatile LoginType currentProvider;
    /**
     * Kept in memory between readPrefs and writePrefs, so increments are lost unless writePrefs
     * runs afterwards.
     */
    private static int sentMessagesCount;
    private static boolean introducedWithHot;

    private static final Gson gson = new Gson();

    /**
     * Seeded with false; the unboxing reads of getValue() below depend on a value always being
     * present.
     */
    private static final SubjectRelay<Boolean> soundOn = SubjectRelay.createDefault(false);

    private static volatile boolean isFastConnection = true;

    /**
     * In-memory current session that getLastSession reads, while loadSession reads the saved JSON
     * instead, so the two can differ.
     */
    private static final ChannelLiveData<SessionVO> currentSession = new ChannelLiveData<>();

    private SessionManager() {
    }

    public static FirebaseJobDispatcher jobDispatcher;

    public static String getApiToken() {
        return apiToken;
    }

    private static void setApiToken(String apiToken) {
        SessionManager.apiToken = apiToken;
    }

    public static SessionVO getLastSession() {
        return currentSession.getValue();
    }

    public static boolean isUserLoggedIn() {
        return isUserLoggedIn;
    }

    private static void setUserLoggedIn(boolean userLoggedIn) {
        isUserLoggedIn = userLoggedIn;
    }

    public static boolean isFastConnection() {
        return isFastConnection;
    }

    public static void setFastConnection(boolean fastConnection) {
        isFastConnection = fastConnection;
    }

    public ChannelLiveData<SessionVO> getCurrentSession() {
        return currentSession;
    }

    public static boolean isSoundOn() {
        //noinspection ConstantConditions
        return soundOn.getValue();
    }

    public static void setSoundOn(boolean soundOn) {
        SessionManager.soundOn.onNext(soundOn);
    }

    /**
     * Maps the flag to a player volume: on gives 1.0, off gives 0.0.
     */
    public static float getVolume() {
        //noinspection ConstantConditions
        return soundOn.getValue() ? 1F : 0F;
    }

    /**
     * A null field means setJobDispatcher has not been called yet; updateSession reads the field
     * directly and needs the same setup.
     */
    public FirebaseJobDispatcher getJobDispatcher() {
        if (jobDispatcher == null)
            Intrinsics.throwUninitializedPropertyAccessException("jobDispatcher");
        return jobDispatcher;
    }

    public void setJobDispatcher(FirebaseJobDispatcher firebaseJobDispatcher) {
        jobDispatcher = firebaseJobDispatcher;
    }

    /**
     * All three fields are set before writePrefs so that the stored values match the new login.
     */
    public static void onUserLoggedIn(Context context, LoginType pickedProvider, String apiToken) {
        setUserLoggedIn(true);
        currentProvider = pickedProvider;
        setApiToken(apiToken);
        INSTANCE.writePrefs(context);
    }

    /**
     * Clears the session and the token, storing an empty string rather than null, and then records
     * EMPTY_CHANNEL_ID as the last user id.
     */
    public static void onUserLoggedOut(Context context) {
        setUserLoggedIn(false);
        currentProvider = LoginType.none;
        currentSession.setValue(null);
        setApiToken("");
        INSTANCE.writePrefs(context);
        INSTANCE.putCurrentUserId(context, EMPTY_CHANNEL_ID);
    }

    /**
     * Missing keys fall back to a null token, logged out, the none provider and a count of zero;
     * the hot-intro flag comes from a separate private preferences file.
     */
    public static void readPrefs(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        setApiToken(prefs.getString(PREF_KEY_API_TOKEN, null));
        setUserLoggedIn(prefs.getBoolean(PREF_KEY_USER_LOGGED_IN, false));
        currentProvider = LoginType.fromName(prefs.getString(PREF_KEY_CURRENT_PROVIDER, LoginType.none.toString()));
        sentMessagesCount = prefs.getInt(PREF_KEY_SENT_MESSAGES_COUNT, 0);

        SharedPreferences regPrefs = context.getSharedPreferences(REG_PREFS, Context.MODE_PRIVATE);
        introducedWithHot = regPrefs.getBoolean(INTRODUCED_WITH_HOT, false);
    }

    /**
     * Both edits use apply(), so they are written asynchronously; each call also stamps the
     * current time under the last-session-date key.
     */
    public void writePrefs(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putBoolean(PREF_KEY_USER_LOGGED_IN, isUserLoggedIn)
                .putString(PREF_KEY_CURRENT_PROVIDER, currentProvider.toString())
                .putString(PREF_KEY_API_TOKEN, apiToken)
                .putLong(PREF_KEY_LAST_SESSION_DATE, System.currentTimeMillis())
                .putInt(PREF_KEY_SENT_MESSAGES_COUNT, sentMessagesCount)
                .apply();

        // The logged-in flag is also copied into a second private preferences file under the same
        // key.
        SharedPreferences.Editor prefsEdit = context.getSharedPreferences("coub_shared_prefs", Context.MODE_PRIVATE).edit();
        prefsEdit.putBoolean(PREF_KEY_USER_LOGGED_IN, isUserLoggedIn);
        prefsEdit.apply();
    }

    /**
     * A null session is ignored, which leaves any earlier saved JSON in place.
     */
    public void saveSession(Context context, SessionVO session) {
        if (session != null) {
            String json = gson.toJson(session);
            PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .putString(PREF_KEY_LAST_SESSION, json)
                    .apply();
        }
    }

    /**
     * Returns null when no session was ever saved.
     */
    public SessionVO loadSession(Context context) {
        String json = PreferenceManager.getDefaultSharedPreferences(context)
                .getString(PREF_KEY_LAST_SESSION, null);
        if (json != null) {
            return gson.fromJson(json, SessionVO.class);
        }
        return null;
    }

    /**
     * Example: a session whose user has id 42 stores 42; a null session, or one without a user,
     * stores -1.
     */
    public void putCurrentUserId(Context context, SessionVO session) {
        UserVO user;
        int id = session != null && (user = session.getUser()) != null ? user.id : EMPTY_CHANNEL_ID;
        putCurrentUserId(context, id);
    }

    private void putCurrentUserId(Context context, int id) {
        PreferenceManager
                .getDefaultSharedPreferences(context)
                .edit()
                .putInt(PREF_KEY_LAST_USER_ID, id)
                .apply();
    }

    public static int getCurrentUserId(Context context) {
        return PreferenceManager
                .getDefaultSharedPreferences(context)
                .getInt(PREF_KEY_LAST_USER_ID, EMPTY_CHANNEL_ID);
    }

    /**
     * Publishes the inverted current value, so subscribers of observeSoundChanges see each flip.
     */
    public static void toggleSound() {
        soundOn.onNext(!soundOn.getValue());
    }

    public static Observable<Boolean> observeSoundChanges() {
        return soundOn;
    }

    /**
     * False when there is no current session; otherwise the session decides.
     */
    public boolean isMyChannel(int id) {
        SessionVO session = getLastSession();
        return session != null && session.isItMyChannel(id);
    }

    public boolean isMyChannel(String permalink) {
        SessionVO session = getLastSession();
        return session != null && session.isItMyChannel(permalink);
    }

    public void setCurrentSession(SessionVO session) {
        currentSession.setValue(session);
    }

    public boolean isIntroducedWithHot() {
        return true;
    }

    /**
     * Queues an immediate job that runs SessionService under the tag "session update";
     * setJobDispatcher must have been called first.
     */
    public void updateSession() {
        Job job = jobDispatcher.newJobBuilder()
                .setService(SessionService.class)
                .setTrigger(Triggers.NOW)
                .a(true)
                .setTag("session update")
                .build();

        jobDispatcher.b(job);
    }

    /**
     * The guard stops the counter at Integer.MAX_VALUE - 1 so it cannot overflow. Events fire only
     * when the count equals exactly 1, 10 or 100, so going from 9 to 10 logs once.
     */
    public void increaseSentMessagesCount() {
        if (sentMessagesCount < Integer.MAX_VALUE - 1) {
            sentMessagesCount++;
            switch (sentMessagesCount) {
                case 1:
                    Analytics.logEvent("sent_one_message");
                    break;
                case 10:
                    Analytics.logEvent("sent_ten_message");
                    break;
                case 100:
                    Analytics.logEvent("sent_hundred_messages");
                    break;
                default: break;
            }
        }
    }
}
