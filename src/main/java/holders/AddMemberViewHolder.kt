package holders

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evnelor.android.R

/**
 * The "add member" row above a member list, on the member row's layout (list_item_user): the
 * avatar slot shows the icon and the name slot the title.
 */
class AddMemberViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val icon: ImageView = itemView.findViewById(R.id.avatar)
    val title: TextView = itemView.findViewById(R.id.name)
}
