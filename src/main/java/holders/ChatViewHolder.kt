package holders

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evnelor.android.R

/**
 * A chat row (list_item_chat): avatar, title, last message and the unread dot. Chats and join
 * requests share it.
 */
class ChatViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val avatar: ImageView = itemView.findViewById(R.id.avatar)
    val unreadText: TextView = itemView.findViewById(R.id.unreadText)
    val lastMessage: TextView = itemView.findViewById(R.id.lastMessage)
    val unreadDot: ImageView = itemView.findViewById(R.id.unreadDot)
}
