/*
 * Logs the editor_drafts_clicked analytics event for every Unit it receives, acting as an RxJava
 * Consumer.
 */
package com.evnelor.android.editor

import app.analytics.Analytics
import io.reactivex.functions.Consumer

object DraftsClickConsumer : Consumer<Unit> {
    override fun accept(t: Unit) {
        Analytics.logEvent("editor_drafts_clicked")
    }

}
