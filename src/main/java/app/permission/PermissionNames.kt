package app.permission

import android.Manifest
import android.os.Build

/**
 * Runtime permissions by what they give access to.
 */
object PermissionNames {
    /**
     * Reading the videos on the device: per media type from Android 13, storage before.
     */
    object Storage {
        val permission: String
            get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                Manifest.permission.READ_MEDIA_VIDEO
            } else {
                Manifest.permission.READ_EXTERNAL_STORAGE
            }
    }
}
