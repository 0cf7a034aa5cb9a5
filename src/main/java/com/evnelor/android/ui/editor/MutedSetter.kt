package com.evnelor.android.ui.editor

import app.analytics.EventParams
import app.analytics.putBoolean

class MutedSetter(
    private val muted: Boolean
): Function1<EventParams, Unit> {

    /**
     * Records the flag on the analytics event under the key "muted".
     */
    override fun invoke(p1: EventParams) {
        p1.putBoolean("muted", muted)
    }
}
