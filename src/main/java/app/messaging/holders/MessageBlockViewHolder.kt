package app.messaging.holders

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evnelor.android.R

/**
 * A run of messages by one author (list_item_message_block): the author's avatar beside the
 * list of their messages.
 */
class MessageBlockViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val avatarView: ImageView = itemView.findViewById(R.id.avatarView)
    val messagesList: RecyclerView = itemView.findViewById<RecyclerView>(R.id.messagesList).apply {
        layoutManager = LinearLayoutManager(itemView.context)
    }
}
