/*
 * Analytics parameter callback that writes the captured flag into the given EventParams under the
 * key enabled.
 */
package com.evnelor.android.editor

import app.analytics.EventParams
import app.analytics.putBoolean

class EnabledAnalyticsAction(private val enabled: Boolean) : (EventParams) -> Unit {
    override fun invoke(params: EventParams) {
        params.putBoolean("enabled", enabled)
    }
}
