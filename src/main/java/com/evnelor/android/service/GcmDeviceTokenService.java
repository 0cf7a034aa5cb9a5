/*
 * Makes sure the device has a Google Cloud Messaging registration id that the backend knows about.
 * checkAndUpdate compares the id cached in private SharedPreferences with the tokens the backend
 * reports. When there is no match it checks Play Services, registers with GCM on an AsyncTask,
 * caches the new id together with the app versionCode, and then sends it to the backend through
 * CoubService. A cached id is treated as absent once the app version changes.
 */
package com.evnelor.android.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.evnelor.android.App;
import com.evnelor.android.R;
import com.evnelor.android.io.CoubServiceSubscriber;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.gson.JsonElement;

import java.io.IOException;

import timber.log.Timber;

public class GcmDeviceTokenService {

    public static final String PROPERTY_REG_ID = "registration_id";
    private static final String PROPERTY_APP_VERSION = "appVersion";

    private static final String PREF_NAME = "pref.gcm.token";
    /**
     * Request code handed to the Play Services error dialog for its result.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    private Context context;
    /**
     * Set on the first call, so checkAndUpdate does its work at most once per instance, even when
     * that attempt exits early or fails.
     */
    private boolean alreadyChecked;

    private CoubService coubService;

    public GcmDeviceTokenService(Context context, CoubService coubService) {
        this.context = context;
        this.coubService = coubService;
    }

    public void checkAndUpdate(String[] registeredTokensOnBackend) {

        if (!alreadyChecked) {
            alreadyChecked = true;

            // Check device for Play Services APK. If check succeeds, proceed with
            //  GCM registration.
            String storedGcmID = getRegistrationId(context);

            // A match against the backend list means nothing needs doing. An empty cached id or a
            // null list skips the comparison and goes on to the Play Services check.
            if (!storedGcmID.isEmpty() && registeredTokensOnBackend != null) {
                //if stored token exists in list of tokens from backend - just exit
                for (String token : registeredTokensOnBackend) {
                    if (token.equals(storedGcmID)) {
                        return;
                    }
                }
            }

            if (checkPlayServices()) {
                GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(context);
                String senderId = context.getResources().getString(R.string.gcm_sender_id);
                registerInBackground(gcm, senderId);
            }

        }
    }

    private boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
        if (resultCode != ConnectionResult.SUCCESS) {
            // The resolution dialog is shown only when the error is one the user can fix and
            // App.getCurrentVersion() is non-null, since that value is passed as the Activity that
            // shows the dialog. Any failure while showing it is logged to Crashlytics, and every
            // non-success result returns false.
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode) && App.getCurrentVersion() != null) {
                try {
                    GooglePlayServicesUtil.getErrorDialog(resultCode, App.getCurrentVersion(),
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
                } catch (Exception e) {
                    Crashlytics.logException(e);
                }
            } else {
                Timber.i("This device is not supported.");

                Crashlytics.log("This device is not supported.");
            }
            return false;
        }
        return true;
    }

    private String getRegistrationId(Context context) {
        final SharedPreferences prefs = getGCMPreferences();
        String registrationId = prefs.getString(PROPERTY_REG_ID, "");
        if (registrationId.isEmpty()) {
            Timber.i("Registration not found.");

            Crashlytics.log("Registration not found.");

            return "";
        }
        // Check if app was updated; if so, it must clear the registration ID
        // since the existing regID is not guaranteed to work with the new
        // app version.
        int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE);
        int currentVersion = getAppVersion(context);
        if (registeredVersion != currentVersion) {
            Timber.i("App version changed.");
            Crashlytics.log("App version changed.");
            return "";
        }
        return registrationId;
    }

    private static int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // should never happen
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    private void registerInBackground(final GoogleCloudMessaging gcm, final String senderId) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                // msg stays null if register throws IOException, and only a non-empty id is
                // cached, so a failed registration leaves the preferences unchanged.
                String msg = null;
                try {
                    msg = gcm.register(senderId);
                    Timber.i("Device registered");
                    // Persist the regid - no need to register again.
                    if (msg != null && !msg.equals("")) {
                        storeRegistrationId(msg);
                    }
                } catch (IOException ex) {
                    Timber.d("Error :" + ex.getMessage());
                }
                return msg;
            }

            @Override
            protected void onPostExecute(String msg) {
                addDeviceTokenToBackend(msg);
            }
        }.execute(null, null, null);
    }

    private void addDeviceTokenToBackend(final String regId) {
        if (regId != null && !regId.equals("")) {
            // Only onNext is overridden here, and it just logs the backend's JSON response.
            coubService.addDeviceToken(regId).subscribe(new CoubServiceSubscriber<JsonElement>() {
                @Override
                public void onNext(JsonElement jsonElement) {
                    Timber.d(jsonElement.toString());
                }
            });
        }
    }

    private void storeRegistrationId(String regId) {
        final SharedPreferences prefs = getGCMPreferences();
        int appVersion = getAppVersion(context);
        Timber.i("Saving regId on app version " + appVersion);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PROPERTY_REG_ID, regId);
        editor.putInt(PROPERTY_APP_VERSION, appVersion);
        // apply updates the in-memory preferences at once and writes to disk in the background.
        editor.apply();
    }

    private SharedPreferences getGCMPreferences() {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }
}
