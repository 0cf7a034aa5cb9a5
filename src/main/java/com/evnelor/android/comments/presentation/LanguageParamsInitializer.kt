/*
 * Writes the device's current language into analytics event parameters.
 */
package com.evnelor.android.comments.presentation

import app.analytics.EventParams
import app.analytics.putString
import java.util.Locale

internal object LanguageParamsInitializer : (EventParams) -> Unit {
    override fun invoke(params: EventParams) {
        // Locale.getDefault().language yields only the ISO language code, such as "en" for en_US,
        // without the country.
        val currentLanguageCode = Locale.getDefault().language
        params.putString("type", currentLanguageCode)
    }
}
