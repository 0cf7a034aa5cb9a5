/*
 * Rx consumer that logs the editor_drafts_clicked analytics event for each emitted item.
 */
package com.evnelor.android.editor

import io.reactivex.functions.Consumer
import app.analytics.Analytics

object DraftsClickTracker : Consumer<Unit> {
    override fun accept(ignore: Unit) {
        Analytics.trackEvent("editor_drafts_clicked")
    }
}
