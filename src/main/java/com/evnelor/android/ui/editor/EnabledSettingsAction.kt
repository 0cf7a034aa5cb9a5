package com.evnelor.android.ui.editor

import unnamed.AnalyticsEventBuilder

internal class EnabledSettingsAction(private val enabled: Boolean) : (AnalyticsEventBuilder) -> Unit {
    /**
     * Adds the captured flag to the event under the "enabled" key.
     */
    override fun invoke(builder: AnalyticsEventBuilder) {
        builder.putBoolean("enabled", enabled)
    }
}
