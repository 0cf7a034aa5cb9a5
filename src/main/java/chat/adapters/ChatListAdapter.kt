/*
 * Shows a paged list of chats in a RecyclerView, optionally preceded by a single join-requests
 * header row. Paged data goes into an AsyncPagedListDiffer. The differ reports changes through
 * OffsetUpdateCallback, which shifts each position by the header count before passing it to
 * AdapterListUpdateCallback. Binding runs the other way: it subtracts the header from the adapter
 * position to get a differ index. ChatItemDelegate creates and binds the chat rows, and this class
 * inflates and fills the header row itself.
 */
package chat.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.AdapterListUpdateCallback
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.ListUpdateCallback
import androidx.recyclerview.widget.RecyclerView
import app.messaging.ChatItemDelegate
import app.resources2.Drawables
import app.resources2.StringResources
import app.ui.makeVisible
import app.ui.setGone
import app.ui.setOnClickCoroutine
import com.evnelor.messenger.viewObjects.ChatViewObject
import androidx.paging.AsyncPagedListDiffer
import androidx.paging.PagedList
import resources.Layout2

/**
 * chatClickListener goes only to ChatItemDelegate; requestsClickListener is called when the header
 * row is tapped.
 */
class ChatListAdapter(chatClickListener: (Pair<ChatViewObject, String?>) -> Unit,
                      private val requestsClickListener: () -> Unit)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val chatRenderer = ChatItemDelegate(chatClickListener)

    /**
     * The setter redraws the whole list because adding or removing the header moves every chat row
     * by one position.
     */
    var hasRequestsHeader = false
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * This and requesterName are read only when the header row is bound, so new values appear once
     * that row binds again.
     */
    var requestsCount = 0
    var requesterName: String? = null

    private val headerCount get() = if (hasRequestsHeader) 1 else 0

    /**
     * Differ positions count chats only; the wrapping callback adds headerCount so RecyclerView
     * gets adapter positions, e.g. a differ insert at 0 becomes an insert at 1 when the header is
     * shown.
     */
    private val chatsDiffer = AsyncPagedListDiffer(
            OffsetUpdateCallback(AdapterListUpdateCallback(this), this),
            AsyncDifferConfig.Builder(ChatViewObject.DIFF_CALLBACK).build()
    )

    /**
     * Takes a differ index, not an adapter position; returns null for a placeholder that has not
     * loaded yet.
     */
    fun getChatAt(position: Int): ChatViewObject? {
        return chatsDiffer.getItem(position)
    }

    fun submitChats(chats: PagedList<ChatViewObject>) {
        chatsDiffer.submitList(chats)
    }

    /**
     * For example, 20 chats plus the header gives 21 rows.
     */
    override fun getItemCount() = chatsDiffer.itemCount + headerCount

    override fun getItemViewType(position: Int): Int {
        // Type 1 is the header and type 0 a chat; only position 0 can be the header.
        return if (hasRequestsHeader && position == 0) 1 else 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == 1) {
            with(holder as RequestsViewHolder) {
                icon.setImageResource(Drawables.ic_new_requests)

                val context = holder.itemView.context
                title.setText(context.getString(StringResources.requests))
                val name = requesterName
                // The subtitle is hidden when no requester name is set or the name is only
                // whitespace.
                if (name != null && !name.isBlank()) {
                    makeVisible(subtitle)
                    subtitle.text = context.getString(StringResources.requests_from, name)
                } else {
                    setGone(subtitle)
                }

                val counterString = requestsCount.toString()
                count.text = counterString
                count.visibility = if (counterString.isBlank()) View.GONE else View.VISIBLE
                itemView.setOnClickCoroutine { requestsClickListener() }
            }

            return
        }

        // With the header, adapter position 3 reads chat 2; a null item leaves the row unbound.
        if (hasRequestsHeader) {
            val chat = getChatAt(position - 1) ?: return
            chatRenderer.bind(chat, holder)
        } else {
            val chat = getChatAt(position) ?: return
            chatRenderer.bind(chat, holder)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = when (viewType) {
        // The delegate's result is non-null asserted, so a null holder throws here.
        0 -> chatRenderer.onCreateViewHolder(parent)!!
        1 -> {
            val view = LayoutInflater.from(parent.context)
                    .inflate(Layout2.list_item_join_requests, parent, false)
            RequestsViewHolder(view)
        }
        else -> throw IllegalArgumentException("Unknown view type")
    }

    // Shifts differ positions past the optional requests header row.
    private class OffsetUpdateCallback(private val callback: AdapterListUpdateCallback,
                                       private val adapter: ChatListAdapter): ListUpdateCallback {
        override fun onInserted(position: Int, count: Int) {
            callback.onInserted(position + adapter.headerCount, count)
        }

        override fun onRemoved(position: Int, count: Int) {
            callback.onRemoved(position + adapter.headerCount, count)
        }

        override fun onMoved(fromPosition: Int, toPosition: Int) {
            callback.onMoved(fromPosition + adapter.headerCount, toPosition + adapter.headerCount)
        }

        override fun onChanged(position: Int, count: Int, payload: Any?) {
            callback.onChanged(position + adapter.headerCount, count, payload)
        }
    }
}
