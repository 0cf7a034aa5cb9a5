/*
 * Builds an AdapterDelegate that inflates a LoadingItemBinding for LoadingItem rows. On bind, it
 * sizes the row to fill the RecyclerView's width, and also its height when isFullHeight is set,
 * otherwise wrapping the content.
 */
package loading

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.lists.model2.ListItem
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import ui.binding.LoadingItemBinding

fun createDelegate(): AdapterDelegate<List<ListItem>> {
    return adapterDelegateViewBinding<LoadingItem, ListItem, LoadingItemBinding>(
        { layoutInflater, root -> LoadingItemBinding.inflate(layoutInflater, root, false) },
        { item, _, _ -> item is LoadingItem },
        { parent -> LayoutInflater.from(parent.context) },
        {
            bind {
                val isFullHeight = item.isFullHeight

                ((itemView.layoutParams as RecyclerView.LayoutParams)).apply {
                    width = ViewGroup.LayoutParams.MATCH_PARENT
                    height = if (isFullHeight) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT
                }.let { lp ->
                    itemView.layoutParams = lp
                }
            }
        }
    )
}
