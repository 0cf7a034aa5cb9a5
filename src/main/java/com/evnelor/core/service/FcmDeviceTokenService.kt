/*
 * Keeps this install's Firebase messaging token in a private preferences file and makes sure the
 * backend has it. checkAndUpdate launches a background check that reads the stored token and
 * compares it with the session's Android device tokens. If no valid stored token matches and Play
 * Services is usable, it fetches a new token, stores it with the app version and posts it through
 * the repository. A stored token counts only while its saved version equals the current
 * versionCode, and clear empties the file so the next check registers again.
 */
package com.evnelor.core.service

import android.content.Context
import android.text.TextUtils
import app.analytics.Analytics
import app.resources2.CurrentActivity
import com.evnelor.core.io.CoubException
import com.evnelor.core.io.ErrorHandlingObserver
import com.evnelor.core.model.SessionVO
import com.evnelor.core.repository.AccountSettingsRepository
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.JsonElement
import logging.Logger
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FcmDeviceTokenService(
    private val context: Context,
    private val tokenRepository: AccountSettingsRepository,
) {

    /**
     * Holds the latest launched check so that a new checkAndUpdate call can cancel the previous
     * run.
     */
    private var checkAndUpdateJob: Job? = null

    private fun addDeviceTokenToBackend(token: String) {
        // Empty tokens never reach the repository, and no subscription is made for them.
        if (!TextUtils.isEmpty(token)) {
            tokenRepository
                .addDeviceToken(token)
                .subscribe(
                    object : ErrorHandlingObserver<JsonElement>() {
                        // The response body is ignored; only service errors are reported to
                        // analytics.
                        override fun onNext(jsonElement: JsonElement) {
                        }

                        override fun onServiceException(exception: CoubException.Service) {
                            Analytics.logException("addDeviceToken", exception)
                        }
                    }
                )
        }
    }

    private fun checkPlayServices(): Boolean {
        val resultCode =
            GoogleApiAvailability
                .getInstance()
                .isGooglePlayServicesAvailable(context)
        // Any result other than SUCCESS means no token is fetched in this run.
        if (resultCode != ConnectionResult.SUCCESS) {
            // A resolution dialog is shown only for user-resolvable errors while an activity is
            // available; otherwise the problem is only logged.
            if (GoogleApiAvailability.getInstance().isUserResolvableError(resultCode)
                && CurrentActivity.getActivity() != null
            ) {
                // Failures while building or showing the dialog are logged and swallowed, and the
                // method still returns false.
                try {
                    val errorDialog = GoogleApiAvailability.getInstance().getErrorDialog(
                        CurrentActivity.getActivity(), resultCode,
                        9000
                    ) {
                    }
                    errorDialog?.show()
                } catch (e: Exception) {
                    Logger.error(e)
                }
            } else {
                Logger.info("This device is not supported.")
            }
            return false
        }
        return true
    }

    private suspend fun fetchToken(): String? {
        return withContext(Dispatchers.IO) {
            // Bridges the Firebase Task callback into the coroutine, so a failed task gives null
            // instead of throwing.
            val regId = suspendCoroutine<String?> { continuation ->
                FirebaseMessaging
                    .getInstance()
                    .token
                    .addOnCompleteListener { task ->
                        if (task.isSuccessful) {
                            continuation.resume(task.result)
                        } else {
                            continuation.resume(null)
                        }
                    }
            }
            Logger.tag("FCM_TOKEN").log(regId)
            // Only non-empty tokens are persisted; an empty non-null token is still returned, and
            // addDeviceTokenToBackend then drops it.
            if (!regId.isNullOrEmpty()) {
                storeRegistrationId(regId)
            }
            regId
        }
    }

    private fun getAppVersion(context: Context): Int {
        val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        // This number is saved next to the token so that an app update can be detected.
        return packageInfo.versionCode
    }

    private suspend fun getRegistrationId(context: Context): String {
        return withContext(Dispatchers.IO) {
            val prefs = this@FcmDeviceTokenService.context.getSharedPreferences("pref.gcm.token", Context.MODE_PRIVATE)
            val registrationId = prefs.getString("registration_id", "")!!
            return@withContext if (registrationId.isEmpty()) {
                Logger.info("Registration not found.")
                ""
            } else {
                // The Int.MIN_VALUE default makes a token saved without a version count as stale.
                val registeredVersion =
                    prefs.getInt("appVersion", Int.MIN_VALUE)
                val currentVersion = getAppVersion(context)
                // Example: token saved under versionCode 41 while the app is now 42 returns "",
                // which forces re-registration.
                if (registeredVersion != currentVersion) {
                    Logger.info("App version changed.")
                    return@withContext ""
                }
                registrationId
            }
        }
    }

    private suspend fun registerInBackground() {
        val regId = fetchToken()
        regId?.let { addDeviceTokenToBackend(it) }
    }

    private suspend fun storeRegistrationId(regId: String) {
        withContext(Dispatchers.IO) {
            val prefs = context.getSharedPreferences(
                "pref.gcm.token",
                Context.MODE_PRIVATE
            )
            val appVersion = getAppVersion(context)
            val editor = prefs.edit()
            // Token and version are written together so getRegistrationId can check them as a
            // pair; apply writes asynchronously.
            editor.putString("registration_id", regId)
            editor.putInt("appVersion", appVersion)
            editor.apply()
        }
    }

    fun checkAndUpdate(vo: SessionVO?) {
        checkAndUpdateJob?.cancel()
        // A missing session or user gives null tokens, so the comparison is skipped and
        // registration depends only on Play Services.
        checkAndUpdateJob = GlobalScope.launch { checkAndUpdate(vo?.user?.androidDeviceTokens) }
    }

    fun clear() {
        // Removes both token and version, so the next check finds no registration and fetches
        // again.
        context.getSharedPreferences("pref.gcm.token", Context.MODE_PRIVATE)
            .edit()
            .clear()
            .apply()
    }

    private suspend fun checkAndUpdate(tokens: Array<String>?) {
        val registrationId = getRegistrationId(context)
        // Returns early only when a valid stored token is among the backend tokens. Example:
        // stored "abc" with tokens ["x","abc"] returns, while an empty array falls through and
        // registers.
        if (registrationId.isEmpty().not() && tokens != null) {
            var contain = false
            for (token in tokens) {
                if (token == registrationId) {
                    contain = true
                    break
                }
            }
            if (contain) {
                return
            }
        }
        // Reached when there is no valid stored token, the tokens are null, or nothing matched.
        if (checkPlayServices()) {
            try {
                registerInBackground()
            } catch (e: Exception) {
                // registration failures are ignored
            }
        }
    }

}
