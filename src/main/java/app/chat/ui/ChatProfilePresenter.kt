/*
 * Renders a chat's profile screen and sends leave and mute requests for it. Assigning chat calls
 * bindChat before storing the value. bindChat pushes the title, header settings and participant
 * avatars to the view, then an editable or a read-only details view, chosen by the role of the
 * user's own membership. leaveChat and setMuted go through the repository on the schedulers that
 * AssignSchedulers sets, and log failures to analytics.
 */
package app.chat.ui

import app.analytics.Analytics
import app.chat.ChatRepository
import app.mvp.BasePresenter
import chat.adapters.ChatProfileHeaderData
import com.evnelor.core.service.AssignSchedulers
import com.evnelor.core.service.SessionManager
import com.evnelor.core.viewObjects.ChannelViewObject
import com.evnelor.messenger.mvp.model.ChatMember
import com.evnelor.messenger.mvp.view.ChatProfileView
import com.evnelor.messenger.viewObjects.ChatViewObject
import io.reactivex.rxkotlin.subscribeBy

class ChatProfilePresenter(var chatRepository: ChatRepository) : BasePresenter<ChatProfileView>() {
    lateinit var chatId: String

    var chat: ChatViewObject? = null
        set(value) {
            bindChat(value)
            field = value
        }

    private fun viewOf(): ChatProfileView = getView()

    private fun updateParticipantNames(chat: ChatViewObject) {
        viewOf().showTags(
            *if (chat.hasImage) {
                arrayOf(chat.image?.url)
            } else {
                // Avatars of all members except the current user's own channel
                val ps = chat.members?.map { it.channel }?.filter { !SessionManager.isMyChannel(it.permalink) }
                ps?.map { it.avatarUrl }?.toTypedArray() ?: arrayOf()
            }
        )
    }


    protected var myMember: ChatMember? = null
    private var currentChatId: String = ""

    fun bindChat(chat: ChatViewObject?) {
        if (chat == null) return
        currentChatId = chat.id
        viewOf().showTitle(chat.title)
        // The lowest priority value among the user's own memberships wins. With none, myMember is
        // null and both permission checks below are false.
        myMember =
            chat.myChannels?.sortedWith(Comparator<ChatMember> { o1, o2 -> compareValues(o1.chatRole.priority, o2.chatRole.priority) })?.firstOrNull()
        val canInvite = myMember?.chatRole?.canManageMembers == true
        viewOf().showSettings(
            ChatProfileHeaderData(
                chat.description,
                chat.memberCount,
                isMuted = chat.isMuted,
                privacy = chat.privacy,
                canAddMembers = canInvite
            )
        )
        updateParticipantNames(chat)
        // Only personal chats get the context menu.
        if (chat.privacy == ChatViewObject.ChatPrivacy.PERSONAL) {
            viewOf().showContextMenu()
        }

        val canManage = myMember?.chatRole?.canChangeSettings == true
        // canChangeSettings selects the editable details view. Without it, or without an own
        // membership, the read-only info view is shown.
        if (canManage) {
            viewOf().showChatDetails(chat)
        } else {
            viewOf().showChatInfo(chat)
        }
    }

    fun leaveChat(chatId: String, channelToLeave: ChannelViewObject) {
        val subscription = chatRepository
                .leaveChat(chatId, channelToLeave.id)
                .compose(AssignSchedulers())
                .retry(3L)
        subscription.subscribeBy(
                onError = {
                    Analytics.logError("leaveChat", it.message)
                    viewOf().hideLoading()
                },
                onNext = {
                    viewOf().setMuted(true)
                }
        )
    }

    fun setMuted(muted: Boolean) {
        if (chat == null) return
        if (muted == !chat!!.isMuted) return
        val subscription = chatRepository
                .muteChat(chat!!.id, !chat!!.isMuted)
                .compose(AssignSchedulers())
        subscription.subscribeBy(
                onError = {
                    Analytics.logError("muteChat", it.message)
                },
                onNext = {
                }
        )
    }
}
