package adapters

import androidx.recyclerview.widget.DiffUtil
import app.lists.model2.ListItem
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter

/**
 * A list of ListItem rows drawn by adapter delegates; new lists are diffed off the main thread
 * with the given callback.
 */
class CommentListAdapter(
    callback: DiffUtil.ItemCallback<ListItem>,
    vararg listDelegate: AdapterDelegate<List<ListItem>>
) : AsyncListDifferDelegationAdapter<ListItem>(callback, *listDelegate) {

    fun submitList(list: List<ListItem>) {
        items = list
    }
}
