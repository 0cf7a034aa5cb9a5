package attachments

import android.content.Context
import app.chat.attachment.CoroutineAttachmentView

/**
 * Makes the view that shows one kind of message attachment (AttachmentViewObject.loaderFactory).
 */
interface AttachmentLoaderFactory {
    fun create(context: Context): CoroutineAttachmentView
}
