/*
 * Holds one list row's avatar image, selection marker and name text, found once when the holder is
 * created so later binding reuses them.
 */
package app.channels.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.resources2.ViewIds

class UserViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val avatarImageView: ImageView = itemView.findViewById(ViewIds.avatarImageView)
    val selectedIconView: View = itemView.findViewById(ViewIds.selectedIcon)
    val nameTextView: TextView = itemView.findViewById(ViewIds.nameTextView)

}
