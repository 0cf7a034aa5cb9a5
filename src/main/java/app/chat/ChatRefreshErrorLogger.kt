/*
 * Logs a failure's message as an Android error, using empty text for null.
 */
package app.chat

import android.util.Log

object ChatRefreshErrorLogger : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        Log.e("Acme chats", it.message ?: "")

    }

}
