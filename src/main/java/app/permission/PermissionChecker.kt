/*
 * Runs one runtime permission through the Activity Result API for either an activity or a fragment
 * host. request() calls onGranted if the permission is held, otherwise it shows the caller's
 * rationale or launches the system dialog. The dialog's answer goes to resultCallback. The
 * rationale receives the checker so that it can call fallbackOrOpenSettings next. The launcher is
 * registered while the object is constructed, so the checker must be created before its host
 * reaches STARTED.
 */
package app.permission

import android.content.pm.PackageManager
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.util.SupportMailer
import androidx.core.content.ContextCompat

open class PermissionChecker(
    private val registry: PermissionHost,
    private val permission: String,
    private val rationale: (transaction: PermissionChecker, shouldShowRationale: Boolean) -> Unit,
    private val onGranted: () -> Unit,
    private val onFallback: (() -> Unit)? = null
) {
    /**
     * This is a getter, so the host is resolved on every access, and requireContext() throws if
     * the fragment is detached at that moment.
     */
    private val context get() = when(registry) {
        is PermissionHost.ActivityHost -> registry.activity
        is PermissionHost.FragmentHost -> registry.fragment.requireContext()
    }
    private var rationaleShown = false

    // On denial the rationale is shown at most once per request.
    private val resultCallback = ActivityResultCallback<Boolean> { granted ->
        when {
            granted -> onGranted()
            // Reached only on denial. The current rationale flag is passed on, so false lets the
            // rationale offer settings instead of asking again.
            !rationaleShown -> {
                rationale(this, shouldShowRationale())
                rationaleShown = true
            }
        }
    }

    private val launcher = when(registry) {
        is PermissionHost.ActivityHost -> registry.activity.registerForActivityResult(ActivityResultContracts.RequestPermission(), resultCallback)
        is PermissionHost.FragmentHost -> registry.fragment.registerForActivityResult(ActivityResultContracts.RequestPermission(), resultCallback)
    }

    sealed class PermissionHost {
        class ActivityHost(val activity: FragmentActivity) : PermissionHost()
        class FragmentHost(val fragment: Fragment) : PermissionHost()
    }

    fun request() {
        // Resetting the flag lets a new request show the rationale again after an earlier denial.
        rationaleShown = false
        when {
            hasPermission() -> onGranted()
            // In this branch the rationale always receives true.
            shouldShowRationale() -> {
                rationale(this, shouldShowRationale())
                rationaleShown = true
            }
            else -> launcher.launch(permission)
        }
    }

    fun hasPermission() = ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

    fun fallbackOrOpenSettings() {
        when {
            // If the system still allows an explanation, the dialog is launched again. Otherwise
            // the caller's fallback runs, or the app settings screen opens when there is none.
            shouldShowRationale() -> launcher.launch(permission)
            onFallback != null -> onFallback.invoke()
            else -> SupportMailer.openAppSettings(context)
        }
    }

    private fun shouldShowRationale() = when(registry) {
        is PermissionHost.ActivityHost -> registry.activity.shouldShowRequestPermissionRationale(permission)
        is PermissionHost.FragmentHost -> registry.fragment.shouldShowRequestPermissionRationale(permission)
    }
}
