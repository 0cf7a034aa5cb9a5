package com.evnelor.android.editor

import unnamed.EventParams
import unnamed.put

class MutedAnalyticsAction(private val muted: Boolean) : (EventParams) -> Unit {
    override fun invoke(params: EventParams) {
        // Records the value fixed at construction under the "muted" key.
        params.put("muted", muted)
    }
}
