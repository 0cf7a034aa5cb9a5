/*
 * Dispatches RecyclerView rows to delegates keyed by view type. Each item reports its type through
 * getItemType, and the renderer registered for that type creates and binds its holder. Renderers
 * must be registered before the list is shown, because a type with no renderer throws during
 * creation or binding.
 */
package app.lists.model

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.channels.SelectChannelAdapterDelegate

class ViewRendererAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var items: List<ItemTypeProvider> = emptyList()
    private val renderers = HashMap<Int, SelectChannelAdapterDelegate>()

    fun getItems(): List<ItemTypeProvider> {
        return items
    }

    fun registerRenderer(renderer: SelectChannelAdapterDelegate) {
        val viewType = renderer.getItemViewType()
        // A second renderer for the same type throws instead of replacing the earlier one, so each
        // type maps to exactly one delegate.
        if (renderers[viewType] != null) {
            throw RuntimeException("ViewRenderer already exist with this type: $viewType")
        }
        renderers[viewType] = renderer
    }

    fun setItems(items: Collection<ItemTypeProvider>) {
        // Copies the collection, so later changes to the caller's collection do not alter what the
        // adapter shows; no change notification is sent here.
        this.items = ArrayList(items).toList()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        return items[position].getItemType()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val renderer = renderers[viewType]
            ?: throw RuntimeException("Not supported view type $viewType")
        // A null holder from the delegate fails here with a NullPointerException.
        return renderer.onCreateViewHolder(parent)!!
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        // The type is read again from the item rather than from the holder, so it must equal the
        // type the holder was created for.
        val viewType = item.getItemType()
        val renderer = renderers[viewType]
            ?: throw RuntimeException("Not supported view type $viewType")
        renderer.bind(item, holder)
    }
}
