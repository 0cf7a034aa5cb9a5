/*
 * Shows a link attachment as three stacked lines of text, filled from the AttachmentViewObject
 * given to bind.
 */
package attachments

import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView
import app.chat.attachment.CoroutineAttachmentView
import app.lists.model.ItemTypeProvider
import com.evnelor.messenger.viewObjects.AttachmentViewObject

/**
 * A link attachment: its title, description and address as text.
 */
class TextAttachmentView(context: Context) : CoroutineAttachmentView(context) {
    private val titleView = TextView(context)
    private val descriptionView = TextView(context)
    private val urlView = TextView(context)

    init {
        // The text views sit in a vertical LinearLayout added once from init, so bind only changes
        // their text and never the view tree.
        addView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(titleView)
            addView(descriptionView)
            addView(urlView)
        })
    }

    override fun bind(model: ItemTypeProvider) {
        // The cast assumes an AttachmentViewObject; any other ItemTypeProvider throws
        // ClassCastException.
        val attachment = model as AttachmentViewObject
        titleView.text = attachment.title
        descriptionView.text = attachment.description
        urlView.text = attachment.url
    }
}
