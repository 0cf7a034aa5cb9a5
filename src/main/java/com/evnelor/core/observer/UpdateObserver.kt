/*
 * Wires an activity to the Play in-app update API and reports download progress to an optional
 * callback. The lifecycle drives it: onCreate registers the install listener and the result
 * launcher, every onResume asks Play for update info unless a flow was cancelled, and onDestroy
 * unregisters the listener. Update info selects a flexible or an immediate flow, or finishes an
 * install that is already downloaded. Install events pass through InstallStateListener into
 * stateListener as UpdateState values, and the shared preferences remember the last version
 * offered as a flexible update.
 */
package com.evnelor.core.observer

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.edit
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.google.android.gms.tasks.Task
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability

class UpdateObserver(private val activity: AppCompatActivity) : DefaultLifecycleObserver {
    private val sharedPreferences: SharedPreferences =
        activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    private val appUpdateManager = AppUpdateManagerFactory.create(activity)
    private val installStateListener = InstallStateListener()
    /**
     * Assigned in onCreate, so checkForUpdate must not run before onCreate.
     */
    private lateinit var updateResultLauncher: ActivityResultLauncher<IntentSenderRequest>
    /**
     * Set only by a cancelled update flow and never cleared, so after one cancellation this
     * instance stops checking on later resumes.
     */
    private var updateCancelled = false

    /**
     * Receives progress, download and failure events; when null, a finished download is installed
     * right away.
     */
    var stateListener: ((UpdateState) -> Unit)? = null

    @Suppress("DEPRECATION")
    override fun onCreate(owner: LifecycleOwner) {
        appUpdateManager.registerListener(installStateListener)
        // registerForActivityResult must run before the activity reaches STARTED, so the observer
        // has to be added to the lifecycle no later than onCreate.
        updateResultLauncher =
            activity.registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) { result: ActivityResult ->
                onActivityResult(result)
            }
    }

    private fun onActivityResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_CANCELED) {
            updateCancelled = true
        }
    }

    /**
     * Stores the new code before comparing. The default of 0 makes the first call return true for
     * any nonzero code. Example: stored 41, given 42 returns true and stores 42; a second call
     * with 42 returns false.
     */
    private fun saveVersionAndCheckChanged(versionCode: Int): Boolean {
        val lastVersionCode = sharedPreferences.getInt(PREFS_KEY_LAST_VERSION, 0)
        sharedPreferences.edit {
            putInt(PREFS_KEY_LAST_VERSION, versionCode)
        }
        return versionCode != lastVersionCode
    }

    private fun checkForUpdate() {
        val appUpdateInfoTask = appUpdateManager.appUpdateInfo
        appUpdateInfoTask.addOnSuccessListener { appUpdateInfo: AppUpdateInfo ->
            val updateAvailable =
                appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
            // Priority 4 or higher counts as mandatory and takes the immediate flow, not the
            // flexible one.
            val mandatoryUpdate = appUpdateInfo.updatePriority() >= 4
            val flexibleAllowed = appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)
            val immediateAllowed = appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)
            // An update downloaded in an earlier session is installed at once, without asking the
            // user.
            if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                appUpdateManager.completeUpdate()
            } else {
                when {
                    // saveVersionAndCheckChanged is called last, so the version is stored only
                    // when the other three conditions hold. As a result, the same version is
                    // offered as a flexible update only once.
                    updateAvailable && !mandatoryUpdate && flexibleAllowed && saveVersionAndCheckChanged(
                        appUpdateInfo.availableVersionCode()
                    ) -> {
                        appUpdateManager.startUpdateFlowForResult(
                            appUpdateInfo,
                            updateResultLauncher,
                            AppUpdateOptions.defaultOptions(AppUpdateType.FLEXIBLE)
                        )
                    }
                    // If a mandatory update does not allow the immediate type, neither branch
                    // matches and nothing starts.
                    updateAvailable && mandatoryUpdate && immediateAllowed -> {
                        appUpdateManager.startUpdateFlowForResult(
                            appUpdateInfo,
                            updateResultLauncher,
                            AppUpdateOptions.defaultOptions(AppUpdateType.IMMEDIATE)
                        )
                    }
                }
            }
        }
    }

    fun completeFlexibleUpdate(): Task<Void> {
        return appUpdateManager.completeUpdate()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        appUpdateManager.unregisterListener(installStateListener)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)

        if (!updateCancelled) {
            checkForUpdate()
        }
    }

    companion object {
        private const val PREFS_NAME = "update_info.prefs"

        private const val PREFS_KEY_LAST_VERSION = "PREFS_KEY_LAST_VERSION"
    }

    private inner class InstallStateListener : InstallStateUpdatedListener {
        override fun onStateUpdate(state: InstallState) {
            when (state.installStatus()) {
                InstallStatus.DOWNLOADING -> {
                    // Example: 25 of 200 bytes gives 0.125, reported as 12 after truncation.
                    val progress = state.bytesDownloaded().toFloat() / state.totalBytesToDownload()
                    val progressPercentage = (progress * 100).toInt()
                    stateListener?.invoke(UpdateState.Progress(progressPercentage))
                }

                InstallStatus.DOWNLOADED -> {
                    val callback = stateListener
                    if (callback != null) {
                        callback(UpdateState.Downloaded)
                    } else {
                        appUpdateManager.completeUpdate()
                    }
                }

                InstallStatus.FAILED -> stateListener?.invoke(UpdateState.Failed)
            }
        }
    }

    sealed class UpdateState {
        object Failed : UpdateState()
        object Downloaded : UpdateState()
        data class Progress(val progress: Int) : UpdateState()
    }
}
