package chat.adapters

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evnelor.android.R

/**
 * The join-requests row above the chat list (list_item_join_requests): icon, title, who the
 * requests are from and how many there are.
 */
class RequestsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val icon: ImageView = itemView.findViewById(R.id.icon)
    val title: TextView = itemView.findViewById(R.id.title)
    val subtitle: TextView = itemView.findViewById(R.id.subtitle)
    val count: TextView = itemView.findViewById(R.id.count)
}
