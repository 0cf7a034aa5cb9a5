/*
 * Analytics parameter action that records an exception's message under "error"; a null exception
 * or a null message records an empty string.
 */
package com.evnelor.android.ui.editor

import app.analytics.EventParams
import app.analytics.putString

internal class ErrorSettingsAction(private val error: Exception?) : (EventParams) -> Unit {
    override fun invoke(builder: EventParams) {
        var label = ""
        if (error != null) {
            label = error.message ?: ""
        }

        builder.putString("error", label)
    }
}
