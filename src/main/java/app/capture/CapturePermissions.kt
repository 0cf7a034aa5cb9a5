/*
 * Wraps camera and storage permission requests for one fragment in two ways. The request methods
 * go through PermissionChecker objects, which get a rationale alert whose OK text switches between
 * allow and go-to-settings, and report a grant through the plain callbacks.
 * launchStoragePermission instead asks the system directly, then always chains into a camera
 * request, reporting each grant through the force callbacks. It must be built while the fragment
 * is being created, since activity-result launchers can only be registered before it starts.
 */
package app.capture

import androidx.activity.result.contract.ActivityResultContracts
import dialog.showAlertInFragment
import android.Manifest
import androidx.fragment.app.Fragment
import app.permission.PermissionChecker
import app.permission.PermissionNames
import app.resources2.StringResources

class CapturePermissions(
    fragment: Fragment,
    private val onStoragePermissionGranted: () -> Unit,
    private val onCameraPermissionGranted: () -> Unit,
    private val onStorageForcePermissionGranted: () -> Unit,
    private val onCameraForcePermissionGranted: () -> Unit,
) {
    private val storagePermission = PermissionChecker(
        registry = PermissionChecker.PermissionHost.FragmentHost(fragment),
        permission = PermissionNames.Storage.permission,
        rationale = { checker, shouldShowRationale ->
            fragment.showAlertInFragment(
                description = fragment.getString(StringResources.no_storage_permission_gallery),
                title = null,
                okText = fragment.getString(
                    if (shouldShowRationale) StringResources.permission_allow
                    else StringResources.permission_go_to_settings
                ),
                onOk = checker::fallbackOrOpenSettings
            )
        },
        onGranted = onStoragePermissionGranted
    )

    private val cameraPermission = PermissionChecker(
        registry = PermissionChecker.PermissionHost.FragmentHost(fragment),
        permission = Manifest.permission.CAMERA,
        rationale = { checker, shouldShowRationale ->
            fragment.showAlertInFragment(
                description = fragment.getString(StringResources.permission_camera_request),
                title = null,
                okText = fragment.getString(
                    if (shouldShowRationale) StringResources.permission_allow
                    else StringResources.permission_go_to_settings
                ),
                onOk = checker::fallbackOrOpenSettings
            )
        },
        onGranted = onCameraPermissionGranted
    )

    /**
     * cameraLauncher is read only inside this callback, which runs after construction, so its
     * later declaration is already initialised by then.
     */
    private val storageLauncher = fragment.registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
        if (isGranted) {
            onStorageForcePermissionGranted()
        }
        // Runs whether or not storage was granted, so a denial still moves on to the camera
        // request.
        cameraLauncher.launch(Manifest.permission.CAMERA)
    }

    private val cameraLauncher = fragment.registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
        if (isGranted) {
            onCameraForcePermissionGranted()
        }
    }

    fun requestCameraPermission() {
        cameraPermission.request()
    }

    fun requestStoragePermission() {
        storagePermission.request()
    }

    fun launchStoragePermission() {
        storageLauncher.launch(PermissionNames.Storage.permission)
    }

    fun hasCameraPermission() = cameraPermission.hasPermission()

    fun hasStoragePermission() = storagePermission.hasPermission()
}
