package com.evnelor.android.editor

import unnamed.Analytics
import unnamed.hl1

object DraftsClickConsumer : hl1<Unit> {
    /**
     * The emitted value is ignored. Each emission logs exactly one event.
     */
    override fun accept(t: Unit?) {
        Analytics.logEvent("editor_drafts_clicked")
    }

}
