/*
 * Wraps a Draft as a ListItem with preview, duration and modified-date fields, taking its id and
 * content from the draft.
 */
package app.drafts

import app.lists.model2.ListItem
import com.evnelor.core.entities.Draft
import java.util.Date

class DraftItem(val previewUrl: String,
                val durationSeconds: Long,
                val lastModifiedDate: Date,
                val draft: Draft) : ListItem {

    override val id: String
        get() = draft.id

    override val content: String
        get() = draft.toString()
}
