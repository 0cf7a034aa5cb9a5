package loading

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.lists.adapter.DelegateBuilder
import app.lists.adapter.ItemDelegate
import app.lists.model2.ListItem
import ui.binding.LoadingBinding

fun createDelegate(): ItemDelegate<List<ListItem>> {
    return DelegateBuilder<LoadingItem, ListItem, LoadingBinding>(
        { layoutInflater, root -> LoadingBinding.inflate(layoutInflater, root, false) },
        { item, _, _ -> item is LoadingItem },
        {
            bind {
                val isFullHeight = item.isFullHeight

                ((itemView.layoutParams as RecyclerView.LayoutParams)).apply {
                    width = ViewGroup.LayoutParams.MATCH_PARENT
                    // Set on every bind because recycled views move between full-height and
                    // wrap-content items.
                    height = if (isFullHeight) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT
                }.let { lp ->
                    itemView.layoutParams = lp
                }
            }
        },
        { parent -> LayoutInflater.from(parent.context) }
    )
}
