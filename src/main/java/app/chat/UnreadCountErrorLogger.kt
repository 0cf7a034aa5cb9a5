/*
 * Reports each failure's message to analytics as an updateUnreadChatCount error.
 */
package app.chat

import app.analytics.Analytics

object UnreadCountErrorLogger : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        Analytics.logError("updateUnreadChatCount", it.message)
    }

}
