/*
 * Reports each failure's message to analytics as a refreshChatList error.
 */
package app.chat

import app.analytics.Analytics

object ChatListErrorLogger : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        Analytics.logError("refreshChatList", it.message)
    }

}
