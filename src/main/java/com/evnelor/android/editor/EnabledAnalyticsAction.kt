package com.evnelor.android.editor

import unnamed.EventParams
import unnamed.put

class EnabledAnalyticsAction(private val enabled: Boolean) : (EventParams) -> Unit {
    override fun invoke(params: EventParams) {
        // Records the value fixed at construction under the "enabled" key.
        params.put("enabled", enabled)
    }
}
