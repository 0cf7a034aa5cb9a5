/*
 * Analytics parameter callback that writes the captured flag into the given EventParams under the
 * key muted.
 */
package com.evnelor.android.editor

import app.analytics.EventParams
import app.analytics.putBoolean

class MutedAnalyticsAction(private val muted: Boolean) : (EventParams) -> Unit {
    override fun invoke(params: EventParams) {
        params.putBoolean("muted", muted)
    }
}
