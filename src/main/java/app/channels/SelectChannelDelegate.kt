/*
 * Draws one selectable channel row: onCreateViewHolder inflates the row layout into a
 * UserViewHolder, and bindChannel fills in avatar and name, shows the check icon for selected
 * channels, and dims disabled channels and removes their click handler.
 */
package app.channels

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.channels.viewholder.UserViewHolder
import app.lists.model.ItemTypeProvider
import app.resources2.LayoutIds
import app.ui.loadImageUrl
import app.ui.makeVisible
import app.ui.setGone
import com.evnelor.core.viewObjects.ChannelViewObject

class SelectChannelDelegate(
    private val selectedChannels: List<ChannelViewObject>,
    private val disabledChannels: List<ChannelViewObject>,
    private val itemClickListener: Function1<ChannelViewObject, Unit>,
) : SelectChannelAdapterDelegate() {
    private val viewType: Int = 2

    override fun onBind(model: ItemTypeProvider, holder: RecyclerView.ViewHolder) {
        bindChannel(model as ChannelViewObject, holder as UserViewHolder)
    }

    override fun onCreateViewHolder(holder: ViewGroup?): RecyclerView.ViewHolder =
        UserViewHolder(
            LayoutInflater.from(holder?.context)
                .inflate(LayoutIds.list_item_select_channel, holder, false),
        )

    override fun getItemViewType(): Int = viewType

    fun bindChannel(model: ChannelViewObject, holder: UserViewHolder) {
        holder.avatarImageView.loadImageUrl(model.avatarUrl)
        holder.nameTextView.text = model.name
        // Alpha is reset on every bind because a recycled holder may still be dimmed from a
        // disabled row.
        holder.itemView.alpha = 1.0f

        // Selection matches by id, so a different instance of the same channel still shows the
        // icon, while the disabled check below uses contains, which relies on equals.
        val isInSelectedList = selectedChannels.any { it.id == model.id }

        if (isInSelectedList) {
            makeVisible(holder.selectedIconView)
        } else {
            setGone(holder.selectedIconView)
        }

        if (disabledChannels.contains(model)) {
            holder.itemView.alpha = 0.2f
            holder.itemView.setOnClickListener(null)
        } else {
            holder.itemView.setOnClickListener {
                itemClickListener(model)
            }
        }
    }
}
