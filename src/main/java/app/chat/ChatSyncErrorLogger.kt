/*
 * Sends a failure's message to the Android error log; null becomes empty text.
 */
package app.chat

import android.util.Log

object ChatSyncErrorLogger : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        Log.e("Acme chats", it.message ?: "")

    }

}
