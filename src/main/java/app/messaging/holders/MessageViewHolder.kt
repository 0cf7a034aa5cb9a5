package app.messaging.holders

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.chat.attachment.CoroutineAttachmentView
import com.evnelor.android.R
import com.google.android.material.card.MaterialCardView

/**
 * One message bubble (list_item_message): the author's name, the text, the attachments and the
 * failed-to-send icon. viewsByClass groups the bound attachment views by their class.
 */
class MessageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val bubble: MaterialCardView = itemView.findViewById(R.id.bubble)
    val channelNameView: TextView = itemView.findViewById(R.id.channelNameView)
    val textView: TextView = itemView.findViewById(R.id.textView)
    val attachmentsContainer: LinearLayout = itemView.findViewById(R.id.attachmentsContainer)
    val errorIcon: ImageView = itemView.findViewById(R.id.errorIcon)
    val viewsByClass: MutableMap<Class<out CoroutineAttachmentView>, MutableList<CoroutineAttachmentView>> = HashMap()
}
