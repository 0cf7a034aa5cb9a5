package chat.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.messaging.MemberItemDelegate
import app.resources2.StringResources
import com.evnelor.messenger.mvp.model.ChatMember
import android.view.LayoutInflater
import androidx.paging.PagedListAdapter
import resources.Layout2
import holders.AddMemberViewHolder
import resources.Drawable2

/**
 * Row 0 is the add-member row when hasAddMemberRow is set. Unlike ChatListAdapter, here type 0 is
 * the extra row and type 1 is a member.
 */
class ChatMembersAdapter(
    private val memberRenderer: MemberItemDelegate,
    private val addMemberListener: () -> Unit,
    private val hasAddMemberRow: Boolean
) : PagedListAdapter<ChatMember, RecyclerView.ViewHolder>(ChatMember.DIFF_CALLBACK) {
    /**
     * hasAddMemberRow is fixed at construction, so this offset never changes while the adapter
     * lives.
     */
    override fun getItemCount(): Int {
        return super.getItemCount() + if (hasAddMemberRow) 1 else 0
    }

    override fun getItemViewType(position: Int) =
        if (hasAddMemberRow && position == 0) 0 else 1

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == 0) {
            // A holder of any other type leaves the row unbound.
            with(holder as? AddMemberViewHolder ?: return) {
                icon.setImageResource(Drawable2.ic_add_member)
                title.setText(StringResources.add_member)
                itemView.setOnClickListener {
                    addMemberListener()
                }
            }
            return
        }

        // With the add row shown, position 2 maps to member index 1.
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
