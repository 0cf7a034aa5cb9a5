/*
 * Paged RecyclerView adapter for join requests. PagedListAdapter diffs pages with
 * JoinRequestViewObject.DIFF_CALLBACK and passes view creation and binding to ChatRequestDelegate.
 */
package chat.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.mapping.JoinRequestViewObject
import app.messaging.ChatRequestDelegate
import androidx.paging.PagedListAdapter

class HashtagListAdapter(
    private val hashtagRenderer: ChatRequestDelegate
) : PagedListAdapter<JoinRequestViewObject, RecyclerView.ViewHolder>(JoinRequestViewObject.DIFF_CALLBACK) {
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Null for a placeholder not yet loaded; such rows stay unbound.
        val request = getItem(position) ?: return

        hashtagRenderer.bind(request, holder)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return hashtagRenderer.onCreateViewHolder(parent)
    }
}
