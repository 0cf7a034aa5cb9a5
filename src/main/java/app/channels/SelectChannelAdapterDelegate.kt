/*
 * Base for one row kind in a channel list: subclasses give the view type, create the holder and
 * fill it, and bind() calls onBind only when a holder exists.
 */
package app.channels

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.lists.model.ItemTypeProvider

abstract class SelectChannelAdapterDelegate {
    abstract fun onBind(model: ItemTypeProvider, holderSimple: RecyclerView.ViewHolder)

    abstract fun onCreateViewHolder(parent: ViewGroup?): RecyclerView.ViewHolder?

    abstract fun getItemViewType(): Int

    fun bind(model: ItemTypeProvider, holderSimple: RecyclerView.ViewHolder?) {
        if (model == null) return

        val holder = holderSimple ?: return

        onBind(model, holder)
    }
}
