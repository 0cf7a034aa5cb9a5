/*
 * Analytics params filler that writes the captured exception's message under "error"; a null
 * exception or a null message writes an empty string instead.
 */
package com.evnelor.android.ui.editor

import app.analytics.EventParams
import app.analytics.putString

class ErrorMessageSetter(
    private val error: java.lang.Exception?
): Function1<EventParams, Unit> {

    override fun invoke(params: EventParams) {
        params.putString("error", error?.message ?: "")
    }
}
