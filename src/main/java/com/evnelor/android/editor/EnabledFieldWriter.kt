package com.evnelor.android.editor

import unnamed.AnalyticsEvent
import unnamed.putBoolean

class EnabledFieldWriter(private val enabled: Boolean)
    : Function1<AnalyticsEvent, Unit> {
    override fun invoke(receiver: AnalyticsEvent) {
        // Writes the flag under the key "enabled".
        receiver.putBoolean("enabled", enabled)
    }

}
