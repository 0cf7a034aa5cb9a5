/*
 * Analytics parameter action that writes the captured muted flag under the "muted" key.
 */
package com.evnelor.android.ui.editor

import app.analytics.EventParams
import app.analytics.putBoolean

internal class MutedSettingsAction(private val muted: Boolean) : (EventParams) -> Unit {
    override fun invoke(builder: EventParams) {
        builder.putBoolean("muted", muted)
    }
}
