package com.evnelor.android.ui.editor

import unnamed.AnalyticsEventBuilder

internal class MutedSettingsAction(private val muted: Boolean) : (AnalyticsEventBuilder) -> Unit {
    /**
     * Adds the captured flag to the event under the "muted" key.
     */
    override fun invoke(builder: AnalyticsEventBuilder) {
        builder.putBoolean("muted", muted)
    }
}
