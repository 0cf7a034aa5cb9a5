/*
 * Shows the members of one chat, filtered by role, as a RecyclerView list. newInstance packs the
 * chat id, the current user's channel id, the role filter and an add-members flag into the
 * arguments, and onViewCreated reads them back to build the adapter and observe two ChatViewModel
 * streams. One stream keeps presenter.chat current, and the other feeds member lists to the
 * adapter. Tapping a member goes through presenter.showMemberActions, while updateMember shows the
 * offered actions in a dialog and hands the chosen one to presenter.performMemberAction.
 */
package app.chat.members

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import by.kirich1409.viewbindingdelegate.viewBinding
import app.chat.ui.ChatMemberListPresenter
import app.ui.binding.RecyclerViewBinding
import app.messaging.MemberItemDelegate
import app.resources2.NavigationDelegate
import app.ui.showToast
import chat.adapters.ChatMembersAdapter
import com.evnelor.messenger.mvp.model.ChatMember
import com.evnelor.messenger.mvp.model.ChatMemberAction
import com.evnelor.messenger.mvp.model.ChatRole
import com.evnelor.messenger.mvp.model.ChatViewModel
import com.evnelor.messenger.mvp.view.ChatProfileUserListView
import com.evnelor.messenger.ui.AddMemberActivity
import resources.Layout2

class ChatProfileUserListFragment :
    Hilt_ChatProfileUserListFragment<ChatProfileUserListView, ChatMemberListPresenter>(), ChatProfileUserListView {

    /**
     * Returns the lateinit field, so it must be assigned before the presenter is requested, or
     * Kotlin throws UninitializedPropertyAccessException.
     */
    override fun createPresenter(): ChatMemberListPresenter = chatProfileUserListPresenter

    lateinit var chatProfileUserListPresenter: ChatMemberListPresenter

    private val viewBinding : RecyclerViewBinding by viewBinding(RecyclerViewBinding::bind)

    /**
     * Null until onViewCreated builds it, so the ?. calls do nothing before then.
     */
    private var adapter: ChatMembersAdapter? = null

    companion object {
        fun newInstance(
            chatId: String,
            userChannelId: String,
            roleFilter: ChatRole,
            canAddMembers: Boolean
        ): ChatProfileUserListFragment {
            return ChatProfileUserListFragment().apply {
                // These keys must match the ones read in onViewCreated; ChatRole goes in as a
                // Serializable and comes back through getSerializable.
                arguments = bundleOf(
                    "extra_chat_id" to chatId,
                    "extra_user_channel_id" to userChannelId,
                    "extra_role_filter" to roleFilter,
                    "extra_can_add_members" to canAddMembers
                )
            }
        }
    }

    override fun showLoading() {
        adapter?.notifyDataSetChanged()
    }

    override fun hideLoading() {
        showToast(null)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(Layout2.recycler_view, container, false)
    }

    /**
     * Sends whatever presenter.chat holds at click time, which is the last value delivered by the
     * getChat observer, with request code 0.
     */
    private val addMemberAction: () -> Unit = {
        startActivityForResult(
            Intent(requireContext(), AddMemberActivity::class.java)
                .putExtra("chat", presenter.chat), 0
        )
    }

    /**
     * The first lambda opens the member's channel through NavigationDelegate after converting its
     * id with toInt; the second asks the presenter for that member's actions.
     */
    private val memberCallbacks: MemberItemDelegate =
        MemberItemDelegate(
            {
                NavigationDelegate.requireInstance()
                    .openCoubInPlayer(requireActivity(), it.channel.id.toInt(), "ChatProfile")
            },
            {
                presenter.showMemberActions(requireContext(), it)
            })

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A missing chat id or channel id throws IllegalArgumentException, while a missing
        // add-members flag falls back to false.
        val chatId: String =
            arguments?.getString("extra_chat_id") ?: throw IllegalArgumentException()
        val currentUserChannelId =
            arguments?.getString("extra_user_channel_id") ?: throw IllegalArgumentException()
        val roleFilter: ChatRole =
            arguments?.getSerializable("extra_role_filter") as ChatRole
        val canAddMembers = arguments?.getBoolean("extra_can_add_members") ?: false

        adapter = ChatMembersAdapter(memberCallbacks, addMemberAction, canAddMembers)
        viewBinding.recyclerView.adapter = adapter
        viewBinding.recyclerView.layoutManager = LinearLayoutManager(viewBinding.recyclerView.context)

        val chatViewModel: ChatViewModel by viewModels()

        // Observing with viewLifecycleOwner drops these observers when the view is destroyed, so a
        // recreated view does not stack duplicate observers.
        chatViewModel.getChat(chatId, null).observe(viewLifecycleOwner) {
            presenter.chat = it
        }

        // Each emitted list replaces the adapter contents through submitList.
        chatViewModel.getChatMembers(chatId, currentUserChannelId, roleFilter)
            .observe(viewLifecycleOwner) { snapshotList ->
                adapter?.submitList(snapshotList)
            }
    }

    override fun updateMember(chatMember: ChatMember, actions: List<ChatMemberAction>) {
        // The dialog rows follow the order of actions, so which is a direct index into them: with
        // two actions, tapping the second row gives which = 1 and runs actions[1].
        AlertDialog.Builder(requireContext()).setItems(actions
            .map { it as CharSequence }.toTypedArray()) { _, which ->
            presenter.performMemberAction(actions[which], chatMember)
        }.show()
    }
}
