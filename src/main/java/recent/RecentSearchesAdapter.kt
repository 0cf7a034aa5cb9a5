/*
 * Keeps its own copy of the queries in the order setItems receives them and redraws the list after
 * setItems or clear. getView reuses a passed-in TextView row or inflates a new one, then binds the
 * text and a click that calls whichever listener is set at that moment.
 */
package recent

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.evnelor.android.R

/**
 * The recent search queries of the search screen, newest first; touching one hands it to the
 * listener.
 */
class RecentSearchesAdapter : BaseAdapter() {

    interface Listener {
        fun onRecentQueryClick(string: String)
    }

    private val queries = mutableListOf<String>()
    private var listener: Listener? = null

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    fun setItems(items: List<String>) {
        queries.clear()
        queries.addAll(items)
        notifyDataSetChanged()
    }

    fun clear() {
        queries.clear()
        notifyDataSetChanged()
    }

    override fun getCount(): Int = queries.size

    override fun getItem(position: Int): String = queries[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A convertView that is not a TextView is ignored and a new row is inflated; the layout's
        // root must be a TextView, or the cast throws.
        val view = convertView as? TextView
            ?: LayoutInflater.from(parent.context).inflate(R.layout.list_item_recent_search, parent, false) as TextView
        val query = getItem(position)
        view.text = query
        view.setOnClickListener { listener?.onRecentQueryClick(query) }
        return view
    }
}
