/*
 * Puts the default locale's language code into analytics event parameters under the "type" key.
 */
package com.evnelor.android.comments.presentation

import app.analytics.EventParams
import app.analytics.putString
import java.util.Locale

internal object LocaleParamsInitializer : (EventParams) -> Unit {
    override fun invoke(params: EventParams) {
        val localeCode = Locale.getDefault().language
        params.putString("type", localeCode)
    }
}
