/*
 * Makes sure the backend knows this device's GCM registration token, checking at most once per
 * service instance. checkAndUpdate reads the token cached in private shared preferences, which
 * counts only for the app version code it was saved with. It stops if the server's list already
 * holds that token. Otherwise, when Play Services is available, it registers with GCM on a
 * background task, caches the new token with the current version, and then posts it to the backend
 * through CoubService.
 */
package com.evnelor.core.service;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.evnelor.core.io.CoubException;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.gson.JsonElement;

import java.io.IOException;

import unnamed.Analytics;
import unnamed.CurrentActivity;
import com.evnelor.android.R;
import unnamed.ServiceSubscriber;

public class GcmDeviceTokenService {

    /**
     * Preferences key for the cached token; the version code is saved beside it under
     * PROPERTY_APP_VERSION.
     */
    public static final String PROPERTY_REG_ID = "registration_id";
    private static final String PROPERTY_APP_VERSION = "appVersion";
    /**
     * Request code handed to the Play Services error dialog.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    private static final String PREF_NAME = "pref.gcm.token";

    /**
     * Set on the first checkAndUpdate call, so later calls on the same instance do nothing even if
     * that first registration failed.
     */
    private boolean alreadyChecked;

    private Context context;
    private CoubService coubService;

    public GcmDeviceTokenService(Context context, CoubService coubService ) {
        this.context = context;
        this.coubService = coubService;
    }

    public void checkAndUpdate(String[] registeredTokens) {

        if (alreadyChecked) return;
        // Set before any work, so a skipped or failed registration is not retried by this
        // instance.
        alreadyChecked = true;

        String token = getRegistrationId(context);

        // An empty token means nothing is cached or the version changed, so registration always
        // runs. A null list counts as no registered tokens. Example: cached "abc" with server
        // ["abc"] returns here; with ["xyz"] it re-registers.
        if (!token.isEmpty() && registeredTokens != null) {
            for (String registeredToken : registeredTokens) {
                if (registeredToken.equals(token)) {
                    return;
                }
            }
        }

        // With Play Services missing, nothing is registered and the check is not repeated.
        if (checkPlayServices()) {
            GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(context);
            registerInBackground(gcm, context.getResources().getString(R.string.gcm_sender_id));
        }
    }

    private boolean checkPlayServices() {
        int resultCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
        if (resultCode != ConnectionResult.SUCCESS) {
            // The dialog needs a live activity, and it is shown only for errors the user can
            // resolve.
            if (GoogleApiAvailability.getInstance().isUserResolvableError(resultCode) && CurrentActivity.get() != null) {
                try {
                    GoogleApiAvailability.getInstance().getErrorDialog(CurrentActivity.get(), resultCode, PLAY_SERVICES_RESOLUTION_REQUEST,
                            new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                }
                            }).show();
                } catch (Exception e) {
                    // A failure while showing the dialog is logged and not rethrown.
                    Crashlytics.logException(e);
                }
            } else {
                Crashlytics.log("This device is not supported.");
            }
            // Both unavailable branches report false, whether or not a dialog was shown.
            return false;
        }
        return true;
    }

    /**
     * Gets the current registration ID for application on GCM service, if there is one.
     *
     * @return registration ID, or empty string if there is no existing registration ID.
     */
    private String getRegistrationId(Context context) {
        final SharedPreferences prefs = getGCMPreferences();
        String registrationId = prefs.getString(PROPERTY_REG_ID, "");
        if (registrationId.isEmpty()) {
            Crashlytics.log("Registration not found.");
            return "";
        }

        // A registration stored by another app version is not used.
        int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE);
        int currentVersion = getAppVersion(context);
        if (registeredVersion != currentVersion) {
            Crashlytics.log("App version changed.");
            return "";
        }
        return registrationId;
    }

    /**
     * @return Application's {@code SharedPreferences}.
     */
    private SharedPreferences getGCMPreferences() {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }


    /**
     * @return Application's version code from the {@code PackageManager}.
     */
    private static int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Wrapped unchecked, so the error reaches the caller: the main thread from
            // getRegistrationId, or the background task from storeRegistrationId.
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    /**
     * Registers the application with GCM servers asynchronously.
     * <p>
     * Stores the registration ID and the app versionCode in the application's
     * shared preferences.
     */
    private void registerInBackground(final GoogleCloudMessaging gcm, final String senderId) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                String token = null;
                try {
                    // gcm.register blocks on the network, which is why it runs in doInBackground.
                    token = gcm.register(senderId);

                    // Only a non-empty token is cached, so an empty reply never overwrites a
                    // usable token.
                    if (!TextUtils.isEmpty(token)) {
                        storeRegistrationId(token);
                    }

                } catch (IOException e) {
                }

                // Stays null when register throws IOException, so nothing is stored and
                // addDeviceTokenToBackend does nothing.
                return token;
            }

            @Override
            protected void onPostExecute(final String token) {
                // Runs on the main thread after doInBackground has finished, so the token is
                // already cached when it is sent.
                addDeviceTokenToBackend(token);
            }
        }.execute(null, null, null);
    }

    /**
     * Addds device token to backend
     */
    private void addDeviceTokenToBackend(String token) {

        // Covers both a null token from a failed registration and an empty one.
        if (TextUtils.isEmpty(token)) {
            return;
        }

        // Add token to backend
        coubService.addDeviceToken(token)
                .b(new ServiceSubscriber<JsonElement>() {
                    // The response body is not used.
                    @Override
                    public void onNext(JsonElement s) {
                    }

                    @Override
                    protected void onServiceException(CoubException.Service e) {
                        // Service failures are only logged to analytics; the token stays cached
                        // locally, so a later instance sees no change.
                        Analytics.logServiceException("addDeviceToken",e);
                    }
                });
    }


    /**
     * Stores the registration ID and the app versionCode in the application's
     * {@code SharedPreferences}.
     *
     * @param token registration ID
     */
    private void storeRegistrationId(String token) {
        final SharedPreferences prefs = getGCMPreferences();
        // The version is stored with the token so getRegistrationId can discard it after an app
        // update.
        int appVersion = getAppVersion(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PROPERTY_REG_ID, token);
        editor.putInt(PROPERTY_APP_VERSION, appVersion);
        // apply updates the in-memory preferences at once and writes to disk asynchronously.
        editor.apply();
    }
}
