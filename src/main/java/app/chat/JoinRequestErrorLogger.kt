/*
 * On any failure, records an updateJoinRequestCount analytics event that carries no error details.
 */
package app.chat

import app.analytics.Analytics

object JoinRequestErrorLogger : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        Analytics.logEvent("updateJoinRequestCount")
    }

}
