package app.ui

import android.app.Activity
import android.os.Build
import android.view.View

// Lets the content draw behind the system bars.
@Suppress("DEPRECATION")
fun Activity.drawBehindSystemBars() {
    // API 30 replaced the systemUiVisibility flags with setDecorFitsSystemWindows, so older
    // releases still need the layout flag.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        window.setDecorFitsSystemWindows(false)
    } else {
        window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
    }
}
