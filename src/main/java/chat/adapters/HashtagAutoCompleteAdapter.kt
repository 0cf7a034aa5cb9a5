/*
 * Suggests hashtags for an autocomplete text field from a repository search. HashtagFilter runs
 * the search and returns the results as FilterResults. publishResults then swaps them into the
 * adapter's own list. getItem, getCount and getView read only that list and ignore ArrayAdapter's
 * internal storage.
 */
package chat.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Filter
import android.widget.TextView
import app.analytics.Analytics
import com.evnelor.core.repository.CoubRepository
import com.evnelor.messenger.ui.widgets.SocialAutoCompleteTextView.Hashtag
import io.reactivex.rxkotlin.toObservable

class HashtagAutoCompleteAdapter(
    context: Context,
    private val coubRepository: CoubRepository
) : ArrayAdapter<Hashtag>(context, android.R.layout.simple_list_item_1) {
    private var hashtags = emptyList<Hashtag>()
    private var filter: Filter? = null

    override fun getItem(position: Int): Hashtag {
        return hashtags[position]
    }

    override fun getCount(): Int {
        return hashtags.size
    }

    override fun getFilter(): Filter {
        // Returns the stored filter, or a fresh HashtagFilter when none is stored.
        return filter ?: HashtagFilter()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: LayoutInflater.from(context)
            .inflate(android.R.layout.simple_list_item_1, parent, false)
        val textView = view as TextView
        // Adds "#" for display only; the Hashtag item keeps its title unchanged.
        textView.text = "#".plus(getItem(position).title)
        return view
    }

    inner class HashtagFilter : Filter() {
        /**
         * Runs on Filter's worker thread, so blockingGet does not stall the UI. retry(3)
         * resubscribes up to three times after an error. Each emitted list is flattened into
         * single tags, wrapped as Hashtag and collected into one list.
         */
        override fun performFiltering(constraint: CharSequence): FilterResults? {
            return try {
                val hashtags = coubRepository.searchTags(constraint.toString())
                    .retry(3)
                    .flatMap { it.toObservable() }
                    .map { Hashtag(it.title) }
                    .toList()
                    .blockingGet()

                val filterResults = FilterResults().apply {
                    count = hashtags.size
                    values = hashtags
                }
                filterResults
            } catch (e: Exception) {
                Analytics.logError("filterHashtags", e.message)
                null
            }
        }

        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            // Runs on the UI thread; null results keep the previous list.
            if (results?.values == null) return

            hashtags = results.values as List<Hashtag>

            // Non-empty results redraw the list; empty results invalidate it.
            if (hashtags.isNotEmpty()) {
                notifyDataSetChanged()
            } else {
                notifyDataSetInvalidated()
            }
        }
    }
}
