package holders

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evnelor.android.R

/**
 * A channel or chat member row (list_item_user): avatar, name and the member's role.
 */
class UserViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val avatar: ImageView = itemView.findViewById(R.id.avatar)
    val name: TextView = itemView.findViewById(R.id.name)
    val role: TextView = itemView.findViewById(R.id.role)
}
