package com.evnelor.android.ui.editor

import unnamed.AnalyticsEventBuilder

internal class ErrorSettingsAction(private val error: Exception?) : (AnalyticsEventBuilder) -> Unit {
    override fun invoke(builder: AnalyticsEventBuilder) {
        // A null error, or one with no message, is logged as an empty string.
        var label = ""
        if (error != null) {
            label = error.message ?: ""
        }

        builder.putString("error", label)
    }
}
