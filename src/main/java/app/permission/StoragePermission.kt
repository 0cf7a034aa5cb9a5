package app.permission

import android.Manifest
import android.os.Build

/**
 * The runtime permission that gives access to shared media: the video read permission from
 * Android 13, where the storage permissions are no longer granted, else storage write access (as
 * StoragePermissionChecker asks).
 */
object StoragePermission {

    fun permission(): String = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        Manifest.permission.READ_MEDIA_VIDEO
    } else {
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    }
}
