package app.resources2

import android.app.Activity
import android.content.pm.ActivityInfo
import javax.inject.Inject

/**
 * Sets which orientations a screen allows: mode 1 keeps it in portrait, any other mode (2 for the
 * full-screen player) lets it follow the device.
 */
class OrientationLocker @Inject constructor() {

    fun lockOrientation(activity: Activity, mode: Int) {
        activity.requestedOrientation = if (mode == 1) {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } else {
            ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        }
    }
}
