package app.upload

import android.content.Intent

/**
 * Tells the user how an upload ended: the intent opens its result, or the error.
 */
interface UploadNotifier {
    fun showUploadNotification(intent: Intent, isError: Boolean)
}
