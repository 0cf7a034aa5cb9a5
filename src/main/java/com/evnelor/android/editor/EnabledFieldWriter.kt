/*
 * Receiver-style callback that records the captured flag under the "enabled" key in analytics
 * event params.
 */
package com.evnelor.android.editor

import app.analytics.EventParams
import app.analytics.putBoolean

class EnabledFieldWriter(private val enabled: Boolean)
    : Function1<EventParams, Unit> {
    override fun invoke(receiver: EventParams) {
        receiver.putBoolean("enabled", enabled)
    }

}
