/*
 * Shows a paged list of chat members, optionally preceded by a fixed "add member" row. Members
 * pass through an AsyncPagedListDiffer. Its anonymous callback adds headerCount to every reported
 * position before forwarding to AdapterListUpdateCallback. Binding subtracts the same count from
 * the adapter position. MemberItemDelegate creates and binds member rows, while the add row is
 * built and wired here.
 */
package chat.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.messaging.MemberItemDelegate
import app.resources2.StringResources
import com.evnelor.messenger.mvp.model.ChatMember
import android.view.LayoutInflater
import androidx.paging.AsyncPagedListDiffer
import androidx.paging.PagedList
import androidx.recyclerview.widget.AdapterListUpdateCallback
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.ListUpdateCallback
import resources.Layout2
import holders.AddMemberViewHolder
import resources.Drawable2

class ChatMembersAdapter(
    private val memberRenderer: MemberItemDelegate,
    private val addMemberListener: () -> Unit,
    private val hasAddMemberRow: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Fixed at construction because hasAddMemberRow is a val, so the offset cannot change while
     * the adapter lives.
     */
    private val headerCount = if (hasAddMemberRow) 1 else 0

    // Shifts differ positions past the add-member row.
    private val differ = AsyncPagedListDiffer(object : ListUpdateCallback {
        // The explicit label is needed because a plain this inside the object expression refers to
        // the callback, not the adapter.
        private val callback = AdapterListUpdateCallback(this@ChatMembersAdapter)
        override fun onInserted(position: Int, count: Int) = callback.onInserted(position + headerCount, count)
        override fun onRemoved(position: Int, count: Int) = callback.onRemoved(position + headerCount, count)
        override fun onMoved(fromPosition: Int, toPosition: Int) = callback.onMoved(fromPosition + headerCount, toPosition + headerCount)
        override fun onChanged(position: Int, count: Int, payload: Any?) = callback.onChanged(position + headerCount, count, payload)
    }, AsyncDifferConfig.Builder(ChatMember.DIFF_CALLBACK).build())

    fun submitList(members: PagedList<ChatMember>?) = differ.submitList(members)

    private fun getItem(position: Int) = differ.getItem(position)

    override fun getItemCount(): Int {
        return differ.itemCount + headerCount
    }

    /**
     * Unlike ChatListAdapter, type 0 here is the header row and type 1 a member.
     */
    override fun getItemViewType(position: Int) =
        if (hasAddMemberRow && position == 0) 0 else 1

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == 0) {
            // A holder of any other class is left unbound without an error.
            with(holder as? AddMemberViewHolder ?: return) {
                icon.setImageResource(Drawable2.ic_add_member)
                title.setText(StringResources.add_member)
                itemView.setOnClickListener {
                    addMemberListener()
                }
            }
            return
        }

        // With the add row, position 4 reads member 3; a null from either branch stops at the
        // check below.
        val member = if (hasAddMemberRow) {
            getItem(position - 1)
        } else {
            getItem(position) ?: return
        }

        member ?: return

        memberRenderer.bind(member, holder)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == 0) {
            return AddMemberViewHolder(LayoutInflater.from(parent.context).inflate(Layout2.list_item_user, parent, false))
        }
        return memberRenderer.onCreateViewHolder(parent)!!
    }
}
