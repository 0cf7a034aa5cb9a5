/*
 * Analytics parameter callback that stores the exception message under error, or an empty string
 * when the exception or its message is null.
 */
package com.evnelor.android.editor

import app.analytics.EventParams
import app.analytics.putString

class ErrorMessageBuilder(private val exception: Exception?) : (EventParams) -> Unit {
    override fun invoke(params: EventParams) {
        params.putString("error", exception?.message ?: "")
    }
}
