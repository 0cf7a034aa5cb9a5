package com.evnelor.android.ui.editor

import unnamed.AnalyticsEventBuilder
import unnamed.putParam

class ErrorMessageSetter(
    private val error: java.lang.Exception?
): Function1<AnalyticsEventBuilder, Unit> {

    /**
     * A null error or a null message is recorded as an empty string.
     */
    override fun invoke(p1: AnalyticsEventBuilder) {
        p1.putParam("error", error?.message ?: "")
    }
}
