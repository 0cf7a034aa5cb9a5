package app.capture

import alert.showAlertInFragment
import android.Manifest
import androidx.fragment.app.Fragment
import f.f_2
import app.permission.PermissionChecker
import permission.Permissions
import app.resources2.StringResources

class CapturePermissions(
    fragment: Fragment,
    private val onStoragePermissionGranted: () -> Unit,
    private val onCameraPermissionGranted: () -> Unit,
    private val onStorageForcePermissionGranted: () -> Unit,
    private val onCameraForcePermissionGranted: () -> Unit,
) {
    /**
     * Both checkers show an alert on denial; the button reads "allow" while a rationale may be
     * shown, otherwise "go to settings".
     */
    private val storagePermission = PermissionChecker(
        host = PermissionChecker.Host.FragmentHost(fragment),
        permissionName = Permissions.storagePermission(),
        onPermissionDenied = { checker, shouldShowRationale ->
            fragment.showAlertInFragment(
                message = fragment.getString(StringResources.no_storage_permission_gallery),
                title = null,
                positiveButtonTitle = fragment.getString(
                    if (shouldShowRationale) StringResources.permission_allow
                    else StringResources.permission_go_to_settings
                ),
                onPositiveButtonCallback = checker::fallbackOrOpenSettings
            )
        },
        onPermissionGranted = onStoragePermissionGranted
    )

    private val cameraPermission = PermissionChecker(
        host = PermissionChecker.Host.FragmentHost(fragment),
        permissionName = Manifest.permission.CAMERA,
        onPermissionDenied = { checker, shouldShowRationale ->
            fragment.showAlertInFragment(
                message = fragment.getString(StringResources.permission_camera_request),
                title = null,
                positiveButtonTitle = fragment.getString(
                    if (shouldShowRationale) StringResources.permission_allow
                    else StringResources.permission_go_to_settings
                ),
                onPositiveButtonCallback = checker::fallbackOrOpenSettings
            )
        },
        onPermissionGranted = onCameraPermissionGranted
    )

    /**
     * Asks for camera whatever the storage result, so launchStoragePermission requests storage and
     * then camera in turn.
     */
    private val storageLauncher = fragment.registerForActivityResult(f_2()) { isGranted ->
        if (isGranted) {
            onStorageForcePermissionGranted()
        }
        // cameraLauncher is declared below, but this only runs on a result, after construction has
        // finished.
        cameraLauncher.launch(Manifest.permission.CAMERA)
    }

    private val cameraLauncher = fragment.registerForActivityResult(f_2()) { isGranted ->
        if (isGranted) {
            onCameraForcePermissionGranted()
        }
    }

    /**
     * These go through PermissionChecker with its denial alerts; launchStoragePermission skips
     * them and calls the force callbacks only on grant.
     */
    fun requestCameraPermission() {
        cameraPermission.request()
    }

    fun requestStoragePermission() {
        storagePermission.request()
    }

    fun launchStoragePermission() {
        storageLauncher.launch(Permissions.storagePermission())
    }

    fun hasCameraPermission() = cameraPermission.hasPermission()

    fun hasStoragePermission() = storagePermission.hasPermission()
}
