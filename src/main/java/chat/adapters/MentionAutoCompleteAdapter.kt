/*
 * Suggests channel mentions for an autocomplete text field. MentionFilter searches channels
 * through ChatRepository and maps each result to a Mention. publishResults replaces the adapter's
 * own list with the results. getView shows each Mention's title and loads its subtitle as an image
 * into a row holder.
 */
package chat.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Filter
import android.widget.ImageView
import android.widget.TextView
import app.analytics.Analytics
import app.chat.ChatRepository
import app.mapping.ChannelMappers
import app.ui.loadImageUrl
import com.evnelor.messenger.ui.widgets.SocialAutoCompleteTextView.Mention
import io.reactivex.rxkotlin.toObservable
import resources.Id
import resources.Layout2

class MentionAutoCompleteAdapter(
    context: Context,
    private val chatRepository: ChatRepository
) : ArrayAdapter<Mention>(context, Layout2.list_item_mention) {
    private var mentions = emptyList<Mention>()
    private var filter: Filter? = null

    override fun getItem(position: Int): Mention {
        return mentions[position]
    }

    override fun getCount(): Int {
        return mentions.size
    }

    override fun getFilter(): Filter {
        return filter ?: MentionFilter()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: LayoutInflater.from(context)
            .inflate(Layout2.list_item_mention, parent, false)
        // Reuses the holder found in the view's tag, or builds a new one from the view.
        val holder: MentionViewHolder =
            (view.tag as MentionViewHolder? ?: MentionViewHolder(view))

        getItem(position).let { mention ->
            holder.nameView.text = mention.title
            // The subtitle is passed to loadImageUrl as the avatar image URL.
            holder.avatarView.loadImageUrl(mention.subtitle)
        }

        return view
    }

    /**
     * Looks up the name and avatar views once, so each bind can set them directly.
     */
    class MentionViewHolder(view: View) {
        val nameView = view.findViewById<TextView>(Id.nameTextView)
        val avatarView = view.findViewById<ImageView>(Id.avatarImageView)
    }

    inner class MentionFilter : Filter() {
        /**
         * Runs on Filter's worker thread and blocks until the search completes; unlike the hashtag
         * filter, it does not retry. Each result's channel goes through dtoMapper; a null name
         * becomes an empty title, and the id is converted to Int.
         */
        override fun performFiltering(constraint: CharSequence): FilterResults? {
            return try {
                val mentions = chatRepository.searchChannels(constraint.toString(), 25)
                    .flatMap { it.toObservable() }
                    .map { it.channel }
                    .map { ChannelMappers.dtoMapper(it) }
                    .map { channel ->
                        channel.let {
                            Mention(it.name ?: "", it.id.toInt(), it.avatarUrl)
                        }
                    }
                    .filter { it.count > Int.MIN_VALUE }
                    .toList()
                    .blockingGet()

                val filterResults = FilterResults().apply {
                    count = mentions.size
                    values = mentions
                }
                filterResults
            } catch (e: Exception) {
                Analytics.logError("filterMentions", e.message)
                null
            }
        }

        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            // Runs on the UI thread; null results keep the current list.
            if (results?.values == null) return

            mentions = results.values as List<Mention>

            // Non-empty results redraw the list; empty results invalidate it.
            if (mentions.isNotEmpty()) {
                notifyDataSetChanged()
            } else {
                notifyDataSetInvalidated()
            }
        }
    }
}
