/*
 * Analytics params filler that, when invoked, writes the captured muted flag under the key
 * "muted".
 */
package com.evnelor.android.ui.editor

import app.analytics.EventParams
import app.analytics.putBoolean

class MutedSetter(
    private val muted: Boolean
): Function1<EventParams, Unit> {

    override fun invoke(params: EventParams) {
        params.putBoolean("muted", muted)
    }
}
