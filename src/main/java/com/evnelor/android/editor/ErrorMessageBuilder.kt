package com.evnelor.android.editor

import unnamed.EventParams
import unnamed.put

class ErrorMessageBuilder(private val exception: Exception?) : (EventParams) -> Unit {
    override fun invoke(params: EventParams) {
        // A null exception or a null message is recorded as an empty string.
        params.put("error", exception?.message ?: "")
    }
}
