/*
 * Analytics params filler that, when invoked, writes the captured enabled flag under the key
 * "enabled".
 */
package com.evnelor.android.ui.editor

import app.analytics.EventParams
import app.analytics.putBoolean

class EnabledSetter(
    private val enabled: Boolean
): Function1<EventParams, Unit> {

    override fun invoke(params: EventParams) {
        params.putBoolean("enabled", enabled)
    }
}
