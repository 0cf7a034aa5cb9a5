/*
 * Builds an adapter delegate for SelectableChannelItem rows that show an avatar, a title and
 * either a checkbox or a radio button. Each check change is reported through onItemCheckedChange
 * with the row's current adapter position and new state. Tapping the row toggles its control.
 */
package melvonia

import android.view.View
import app.lists.model2.ListItem
import app.ui.loadAvatar
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import ui.binding.ChannelSelectableBinding

fun createDelegate(
    onItemCheckedChange: (position: Int, checked: Boolean) -> Unit,
): AdapterDelegate<List<ListItem>> {

    return adapterDelegateViewBinding<SelectableChannelItem, ListItem, ChannelSelectableBinding>(
        { layoutInflater, root -> ChannelSelectableBinding.inflate(layoutInflater, root, false) }
    ) {
        bind {
            val holder = this
            binding.apply {

                val item = holder.item
                avatarImage.loadAvatar(item.avatarVersions)

                titleLabel.text = item.title

                checkbox.apply {
                    // Clearing the listener before setting isChecked keeps a recycled row from
                    // reporting the rebound item's state as a user change.
                    setOnCheckedChangeListener(null)
                    // Enabled multi-select rows show the checkbox, enabled single-select rows show
                    // the radio button, and disabled rows show neither.
                    visibility =
                        if (item.isSingleSelect || !item.isEnabled) View.GONE
                        else View.VISIBLE
                    isChecked = item.isChecked

                    setOnCheckedChangeListener { _, isChecked ->
                        onItemCheckedChange(holder.bindingAdapterPosition, isChecked)
                    }
                }

                radioButton.apply {
                    setOnCheckedChangeListener(null)
                    visibility =
                        if (item.isSingleSelect && item.isEnabled) View.VISIBLE
                        else View.GONE
                    isChecked = item.isChecked

                    setOnCheckedChangeListener { _, isChecked ->
                        onItemCheckedChange(holder.bindingAdapterPosition, isChecked)
                    }
                }

                itemView.apply {
                    setOnClickListener {
                        val clickedItem = holder.item

                        if (!clickedItem.isSingleSelect) {
                            checkbox.toggle()
                        } else if (!clickedItem.isChecked) {
                            radioButton.toggle()
                        }
                    }

                    isEnabled = item.isEnabled
                    alpha = if (item.isEnabled) 1f else 0.5f
                }
            }
        }
    }
}
