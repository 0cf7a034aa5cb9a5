/*
 * Binds ChannelViewObject items into user rows under view type 2. Each row shows the avatar and
 * name and hides the role label. A tap passes the channel to the optional onClick callback, which
 * does nothing when null.
 */
package app.messaging

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.channels.SelectChannelAdapterDelegate
import app.lists.model.ItemTypeProvider
import app.ui.loadImageUrl
import app.ui.setGone
import com.evnelor.core.viewObjects.ChannelViewObject
import holders.UserViewHolder
import resources.Layout2

class ChannelItemDelegate(
    private val onClick: ((ChannelViewObject) -> Unit)?,
) : SelectChannelAdapterDelegate() {

    /**
     * Must differ from the view types of the other delegates in the same adapter;
     * MemberItemDelegate uses 1 and ChatRequestDelegate uses 4.
     */
    private val viewType = 2

    override fun getItemViewType() = viewType

    override fun onBind(
        item: ItemTypeProvider,
        holder: RecyclerView.ViewHolder,
    ) {
        // Both casts throw ClassCastException if the adapter routes a mismatched item or holder
        // here.
        val viewHolder = holder as UserViewHolder
        val resource = item as ChannelViewObject
        bindChannel(resource, viewHolder)
    }

    private fun bindChannel(
        channel: ChannelViewObject,
        holder: UserViewHolder,
    ) {
        holder.avatar.loadImageUrl(channel.avatarUrl)
        holder.name.text = channel.name
        // The listener is replaced on every bind, so a recycled row reports the channel it now
        // shows.
        holder.itemView.setOnClickListener { view -> handleClick(channel, view) }
        // Hidden because the list_item_user layout is also used by member rows, which do show a
        // role.
        setGone(holder.role)
    }

    private fun handleClick(
        channel: ChannelViewObject,
        view: View
    ) {
        onClick?.invoke(channel)
    }

    override fun onCreateViewHolder(parent: ViewGroup?): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView attaches the view itself.
        val v = LayoutInflater.from(parent?.context)
            .inflate(Layout2.list_item_user, parent, false)
        return UserViewHolder(v)
    }
}
