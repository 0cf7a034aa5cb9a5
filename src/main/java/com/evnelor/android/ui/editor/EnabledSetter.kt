package com.evnelor.android.ui.editor

import unnamed.AnalyticsEventBuilder
import unnamed.putParam

class EnabledSetter(
    private val enabled: Boolean
): Function1<AnalyticsEventBuilder, Unit> {

    /**
     * Adds the flag to the analytics event under the key "enabled".
     */
    override fun invoke(p1: AnalyticsEventBuilder) {
        p1.putParam("enabled", enabled)
    }
}
