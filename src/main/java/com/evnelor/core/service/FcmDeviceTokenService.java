/*
 * Keeps the backend informed of this device's Firebase messaging token. checkAndUpdate runs at
 * most once per instance. It reads the token cached in SharedPreferences, treating it as missing
 * when it was saved under a different versionCode, and stops if that token is in the caller's
 * whitelist. Otherwise, when Google Play services are available, it fetches a fresh token through
 * an Observable, caches it with the current versionCode and sends it to the backend through
 * CoubService. Fetch errors are dropped, and backend service errors are logged to analytics.
 */
package com.evnelor.core.service;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.evnelor.core.io.CoubException;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.JsonElement;

import java.io.IOException;
import java.util.concurrent.Callable;

import unnamed.ActivityHolder;
import unnamed.Analytics;
import unnamed.AppResources;
import unnamed.Disposable;
import unnamed.Function1;
import unnamed.Intrinsics;
import unnamed.LambdaBase;
import unnamed.Observable;
import unnamed.ServiceSubscriber;
import unnamed.SubscribeUtil;
import unnamed.Unit;

public final class FcmDeviceTokenService {
    private final Context context;
    private final CoubService coubService;
    private Disposable regDisposable;
    /**
     * Holds two keys, registration_id and appVersion, which storeRegistrationId writes together
     * and getRegistrationId reads; mode 0 is Context.MODE_PRIVATE.
     */
    private final SharedPreferences fcmPreferences;
    /**
     * Set before any work starts, so later calls return at once even if the first attempt failed.
     */
    private boolean alreadyChecked;

    public FcmDeviceTokenService(Context context, CoubService coubService) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(coubService, "coubService");
        this.context = context;
        this.coubService = coubService;
        this.fcmPreferences = this.context.getSharedPreferences("pref.gcm.token", 0);
    }

    /**
     * A null whiteList or an empty cached token skips the membership test and goes straight to
     * registration. Example: cached "abc" with whiteList ["abc"] returns without network work,
     * while whiteList ["xyz"] re-registers.
     */
    public final void checkAndUpdate(String[] whiteList) {
        if (this.alreadyChecked) {
            return;
        }
        this.alreadyChecked = true;
        String fcmToken = this.getRegistrationId(this.context);
        boolean fcmTokenNotEmpty = ((CharSequence) fcmToken).length() > 0;
        if (fcmTokenNotEmpty && whiteList != null) {
            boolean registrationIn = false;
            for (String registeredToken : whiteList) {
                if (Intrinsics.areEqual((Object) registeredToken, (Object) fcmToken)) {
                    registrationIn = true;
                    break;
                }
            }

            if (registrationIn) {
                return;
            }
        }

        // When Play services are unavailable nothing is fetched; checkPlayServices may have shown
        // a resolution dialog instead.
        if (this.checkPlayServices()) {
            FirebaseInstanceId gcm = FirebaseInstanceId.getInstance();
            String senderId = this.context.getResources().getString(AppResources.StringResIds.gcm_sender_id);
            Intrinsics.checkExpressionValueIsNotNull(gcm, "gcm");
            Intrinsics.checkExpressionValueIsNotNull((Object) senderId, "senderId");
            this.registerInBackground(gcm, senderId);
        }

    }

    /**
     * A result of 0 (ConnectionResult.SUCCESS) means usable. Any other result returns false: a
     * user-resolvable error shows the library's dialog when an activity is held, and anything else
     * is only logged. A failure to show the dialog goes to Crashlytics instead of being thrown.
     */
    private final boolean checkPlayServices() {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(this.context);
        if (result != 0) {
            if (googleAPI.isUserResolvableError(result) && ActivityHolder.getActivity() != null) {
                try {
                    Dialog errorDialog = googleAPI.getErrorDialog(ActivityHolder.getActivity(), result, 9000, (DialogInterface.OnCancelListener) com.evnelor.core.service.NoOpOnCancelListener.INSTANCE);
                    errorDialog.show();
                } catch (Exception e) {
                    Crashlytics.logException((Throwable) e);
                }
            } else {
                Crashlytics.log("This device is not supported.");
            }

            return false;
        } else {
            return true;
        }
    }

    /**
     * Example: a token saved under versionCode 41 reads as "" once the app runs as 42, which
     * forces a fresh fetch. A stored token without an appVersion entry reads Integer.MIN_VALUE and
     * so also fails the comparison.
     */
    private final String getRegistrationId(Context context) {
        SharedPreferences prefs = this.fcmPreferences;
        String registrationId = prefs.getString("registration_id", "");
        if (registrationId == null) {
            Intrinsics.throwNpe();
        }

        if (registrationId.length() == 0) {
            Crashlytics.log("Registration not found.");
            return "";
        } else {
            int registeredVersion = prefs.getInt("appVersion", Integer.MIN_VALUE);
            int currentVersion = this.getAppVersion(context);
            if (registeredVersion != currentVersion) {
                Crashlytics.log("App version changed.");
                return "";
            } else {
                return registrationId;
            }
        }
    }

    /**
     * Disposing the previous subscription first keeps at most one fetch attached. fromCallable
     * defers fetchToken until subscription. Errors go to IgnoreErrorFunction and are dropped, and
     * each token is passed to addDeviceTokenToBackend.
     */
    private final void registerInBackground(final FirebaseInstanceId instanceId, final String senderId) {
        Disposable disposable = this.regDisposable;
        if (disposable != null) {
            disposable.dispose();
        }

        Observable observable = Observable.fromCallable(new Callable() {
            @Override
            public final String call() throws IOException {
                return FcmDeviceTokenService.this.fetchToken(instanceId, senderId);
            }
        });
        Intrinsics.checkExpressionValueIsNotNull(observable, "Observable.fromCallable …tchToken(gcm, senderId) }");
        // Adapts addDeviceTokenToBackend to the Function1 shape that subscribeBy takes; the Object
        // overload casts the value and returns Unit.
        final class BackendTokenAction extends LambdaBase implements Function1 {
            BackendTokenAction() {
                super(1);
            }

            @Override
            public Object invoke(Object o) {
                invoke((String) o);
                return Unit.INSTANCE;
            }

            public final void invoke(String it) {
                FcmDeviceTokenService.this.addDeviceTokenToBackend(it);
            }
        }

        this.regDisposable = SubscribeUtil.subscribeBy(observable, (Function1) IgnoreErrorFunction.INSTANCE, null, (Function1) new BackendTokenAction(), 2, null);
    }

    /**
     * Caches only non-empty tokens but returns the token either way; addDeviceTokenToBackend then
     * skips an empty one.
     */
    private final String fetchToken(FirebaseInstanceId instanceId, String senderId) throws IOException {
        String token = instanceId.getToken(senderId, "FCM");
        Intrinsics.checkExpressionValueIsNotNull((Object) token, "gcm.getToken(senderId, \"FCM\")");
        if (token.length() > 0) {
            this.storeRegistrationId(token);
        }

        return token;
    }

    /**
     * The response body is ignored; only service exceptions are recorded, under the
     * "addDeviceToken" label.
     */
    private final void addDeviceTokenToBackend(String token) {
        if (!TextUtils.isEmpty((CharSequence) token)) {
            this.coubService.addDeviceToken(token).subscribe(new ServiceSubscriber<JsonElement>() {
                @Override
                public void onServiceException(CoubException.Service serviceException) {
                    Intrinsics.checkParameterIsNotNull(serviceException, "exception");
                    Analytics.logError("addDeviceToken", serviceException);
                }

                @Override
                public void onNext(JsonElement jsonElement) {
                    Intrinsics.checkParameterIsNotNull(jsonElement, "jsonElement");
                }
            });
        }

    }

    /**
     * Storing the versionCode with the token is what lets getRegistrationId discard the token
     * after an app update.
     */
    private final void storeRegistrationId(String regId) {
        SharedPreferences prefs = this.fcmPreferences;
        int appVersion = this.getAppVersion(this.context);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("registration_id", regId);
        edit.putInt("appVersion", appVersion);
        edit.apply();
    }

    /**
     * A lookup failure for the app's own package is rethrown unchanged through sneakyThrow rather
     * than wrapped.
     */
    private final int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original exception is thrown as-is; the
        // RuntimeException return type only lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
