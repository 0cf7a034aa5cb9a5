/*
 * Binds ChatMember items under view type 1 into user rows with an avatar, a name, click and
 * long-click callbacks, and a role label. Each bind first shows the label and clears
 * strike-through, then chatRole picks a binder. BANNED shows the banned text and strikes the name,
 * ADMIN and MODERATOR show their text, and any other role hides the label. The reset matters
 * because rows are recycled: without it, a row that once showed a banned member would keep its
 * struck-out name or a hidden label.
 */
package app.messaging

import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.channels.SelectChannelAdapterDelegate
import app.lists.model.ItemTypeProvider
import app.resources2.StringResources
import app.ui.loadImageUrl
import app.ui.makeVisible
import app.ui.setGone
import com.evnelor.messenger.mvp.model.ChatMember
import com.evnelor.messenger.mvp.model.ChatRole
import holders.UserViewHolder
import resources.Layout2

class MemberItemDelegate(
    private val onMemberClick: ((ChatMember) -> Unit)?,
    private val onMemberLongClick: ((ChatMember) -> Unit)?
) : SelectChannelAdapterDelegate() {

    private val viewType = 1

    override fun getItemViewType(): Int = viewType

    override fun onBind(
        item: ItemTypeProvider,
        holder: RecyclerView.ViewHolder
    ) {
        val viewHolder = holder as UserViewHolder
        val resource = item as ChatMember
        bindMember(resource, viewHolder)
    }

    private fun bindMember(
        member: ChatMember,
        holder: UserViewHolder
    ) {
        val channel = member.channel
        holder.avatar.loadImageUrl(channel.avatarUrl)
        holder.name.text = channel.name
        holder.itemView.setOnClickListener { view -> handleClick(member, view) }
        // Long-click and click callbacks are both optional; a null callback is skipped.
        holder.itemView.setOnLongClickListener { view -> handleLongClick(member, view) }

        // The label is made visible again because bindDefaultRole may have hidden it on an earlier
        // bind of this recycled row.
        makeVisible(holder.role)
        clearStrikeThrough(holder)

        when (member.chatRole) {
            ChatRole.BANNED -> bindBannedRole(holder)
            ChatRole.ADMIN -> bindAdminRole(holder)
            ChatRole.MODERATOR -> bindModeratorRole(holder)
            else -> bindDefaultRole(holder)
        }
    }

    private fun handleClick(member: ChatMember, view: View) {
        onMemberClick?.invoke(member)
    }

    private fun handleLongClick(member: ChatMember, v: View): Boolean {
        onMemberLongClick?.invoke(member)
        // Returning true consumes the long press, so the click listener does not also fire after
        // it.
        return true
    }

    private fun clearStrikeThrough(holder: UserViewHolder) {
        // ANDing with the inverted flag clears only the strike-through bit and leaves the other
        // paint flags as they were.
        holder.name.paintFlags = holder.name.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
    }

    private fun bindAdminRole(holder: UserViewHolder) {
        holder.role.setText(StringResources.admin)
    }
    private fun bindBannedRole(holder: UserViewHolder) {
        holder.role.setText(StringResources.banned)
        applyStrikeThrough(holder)
    }

    private fun bindDefaultRole(holder: UserViewHolder) {
        setGone(holder.role)
    }

    private fun bindModeratorRole(holder: UserViewHolder) {
        holder.role.setText(StringResources.moderator)
    }

    private fun applyStrikeThrough(holder: UserViewHolder) {
        // ORing sets the strike-through bit and leaves the other paint flags unchanged.
        holder.name.paintFlags = holder.name.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
    }

    override fun onCreateViewHolder(parent: ViewGroup?): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView attaches the view itself.
        val v = LayoutInflater.from(parent?.context)
            .inflate(Layout2.list_item_user, parent, false)
        return UserViewHolder(v)
    }
}
