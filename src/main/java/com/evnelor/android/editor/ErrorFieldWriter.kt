package com.evnelor.android.editor

import unnamed.AnalyticsEvent
import unnamed.putString

class ErrorFieldWriter(private val e: Exception?)
    : Function1<AnalyticsEvent, Unit> {
    override fun invoke(receiver: AnalyticsEvent) {
        // A null exception or null message is written as an empty string.
        receiver.putString("error", e?.message ?: "")
    }
}
