package com.evnelor.android.ui.editor

import unnamed.AnalyticsEventBuilder
import unnamed.putParam

class MutedSetter(
    private val muted: Boolean
): Function1<AnalyticsEventBuilder, Unit> {

    /**
     * Records the flag on the analytics event under the key "muted".
     */
    override fun invoke(p1: AnalyticsEventBuilder) {
        p1.putParam("muted", muted)
    }
}
