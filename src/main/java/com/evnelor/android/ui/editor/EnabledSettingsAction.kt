/*
 * Analytics parameter action that writes the captured flag under the "enabled" key of the given
 * event parameters.
 */
package com.evnelor.android.ui.editor

import app.analytics.EventParams
import app.analytics.putBoolean

internal class EnabledSettingsAction(private val enabled: Boolean) : (EventParams) -> Unit {
    override fun invoke(builder: EventParams) {
        builder.putBoolean("enabled", enabled)
    }
}
