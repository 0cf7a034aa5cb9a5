/*
 * Builds an adapter delegate that renders SelectItem rows inside ListItem lists. It shows the
 * title, marks the selection through the root view's activated state and reports taps to the
 * caller.
 */
package app.sheets

import app.lists.model2.ListItem
import ui.binding.ItemSelectBinding
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding

fun buildSelectItemDelegate(
    onItemClick: (SelectItem) -> Unit,
) = adapterDelegateViewBinding<SelectItem, ListItem, ItemSelectBinding>(
    { layoutInflater, root -> ItemSelectBinding.inflate(layoutInflater, root, false) }
) {
    bind {
        binding.title.text = item.title
        binding.root.isActivated = item.isSelected
        binding.root.setOnClickListener { onItemClick(item) }
    }
}

/**
 * Alias for buildSelectItemDelegate.
 */
fun createSelectItemDelegate(
    onItemClick: (SelectItem) -> Unit,
) = buildSelectItemDelegate(onItemClick)
