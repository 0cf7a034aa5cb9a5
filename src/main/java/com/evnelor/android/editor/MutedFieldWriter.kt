package com.evnelor.android.editor

import unnamed.AnalyticsEvent
import unnamed.putBoolean

class MutedFieldWriter(private val muted: Boolean)
    : Function1<AnalyticsEvent, Unit> {
    override fun invoke(receiver: AnalyticsEvent) {
        // Writes the flag under the key "muted".
        receiver.putBoolean("muted", muted)
    }

}
