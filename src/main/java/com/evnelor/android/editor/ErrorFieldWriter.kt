/*
 * Writes an exception's message as the "error" analytics param, using an empty string when the
 * exception or its message is null.
 */
package com.evnelor.android.editor

import app.analytics.EventParams
import app.analytics.putString

class ErrorFieldWriter(private val e: Exception?)
    : Function1<EventParams, Unit> {
    override fun invoke(receiver: EventParams) {
        receiver.putString("error", e?.message ?: "")
    }
}
