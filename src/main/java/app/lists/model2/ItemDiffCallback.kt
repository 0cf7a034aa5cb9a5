/*
 * Tells DiffUtil that entries are the same item when both class and id match, and need no rebind
 * when their content is equal.
 */
package app.lists.model2

import androidx.recyclerview.widget.DiffUtil

class ItemDiffCallback : DiffUtil.ItemCallback<ListItem>() {
	
	override fun areItemsTheSame(oldItem: ListItem, newItem: ListItem): Boolean {
		return oldItem.javaClass == newItem.javaClass &&
				oldItem.id == newItem.id
	}
	
	override fun areContentsTheSame(oldItem: ListItem, newItem: ListItem): Boolean {
		return oldItem.content == newItem.content
	}
}
