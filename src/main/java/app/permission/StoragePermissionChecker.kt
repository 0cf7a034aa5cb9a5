/*
 * Requests write-external-storage access from a fragment, with a dialog as the rationale. Its
 * button reads OK while the system still permits asking, and go-to-settings otherwise. Either way
 * it calls fallbackOrOpenSettings, which has no fallback here, so it relaunches the request or
 * opens app settings.
 */
package app.permission

import android.Manifest
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import app.resources2.StringResources

class StoragePermissionChecker(fragment: Fragment, onGranted: () -> Unit)
    : PermissionChecker(PermissionChecker.PermissionHost.FragmentHost(fragment),
    Manifest.permission.WRITE_EXTERNAL_STORAGE,
    { checker, shouldShowRationale ->
        AlertDialog.Builder(fragment.requireContext())
                .setMessage(StringResources.downloading_coubs_requires_permission)
                .setPositiveButton(if(shouldShowRationale) StringResources.btn_ok else StringResources.permission_go_to_settings) { d, w -> checker.fallbackOrOpenSettings() }
                .show()
    },
    onGranted
)
