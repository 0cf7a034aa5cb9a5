/*
 * Receiver-style callback that stores the captured flag under the "muted" key of analytics event
 * params.
 */
package com.evnelor.android.editor

import app.analytics.EventParams
import app.analytics.putBoolean

class MutedFieldWriter(private val muted: Boolean)
    : Function1<EventParams, Unit> {
    override fun invoke(receiver: EventParams) {
        receiver.putBoolean("muted", muted)
    }

}
