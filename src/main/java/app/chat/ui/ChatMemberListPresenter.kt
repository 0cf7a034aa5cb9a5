/*
 * Holds the current chat and the user's own membership in it, and turns member-management choices
 * into repository calls. Assigning chat runs updateChat, which caches the chat id and own member
 * that performMemberAction and showMemberActions read. A chat emitted by performMemberAction is
 * assigned back to chat, which refreshes both.
 */
package app.chat.ui

import android.content.Context
import app.analytics.Analytics
import app.chat.ChatRepository
import app.mvp.BasePresenter
import app.resources2.StringResources
import com.evnelor.core.service.AssignSchedulers
import com.evnelor.messenger.mvp.model.ChatMember
import com.evnelor.messenger.mvp.model.ChatMemberAction
import com.evnelor.messenger.mvp.view.ChatProfileUserListView
import com.evnelor.messenger.viewObjects.ChatViewObject
import io.reactivex.rxkotlin.subscribeBy

class ChatMemberListPresenter(val chatRepository: ChatRepository) : BasePresenter<ChatProfileUserListView>() {

    private var myMember: ChatMember? = null
    private var chatId = ""

    var chat: ChatViewObject? = null
        set(value) {
            // updateChat runs before the backing field is written, so while it runs the property
            // still returns the previous chat.
            updateChat(value)
            field = value
        }

    private fun viewOf() = view

    private fun updateChat(chat: ChatViewObject?) {
        if (chat == null) return
        chatId = chat.id
        // Sorts own memberships by ascending role priority and keeps the first: with priorities 2
        // and 0, the member with 0 wins. A null or empty list leaves null.
        myMember = chat.myChannels
                ?.sortedWith(Comparator<ChatMember> { o1, o2 -> compareValues(o1.chatRole.priority, o2.chatRole.priority) })
                ?.firstOrNull()
    }


    fun performMemberAction(action: ChatMemberAction, chatMember: ChatMember) {
        val memberChannelId = chatMember.channel.id
        // The elvis return exits before perform is called, so no command is built while there is
        // no own channel id.
        val command = action.perform(
                chatRepository,
                chatId,
                memberChannelId,
                myMember?.channel?.id ?: return
        )
        val subscription = command
                .retry(3L)
                .compose(AssignSchedulers())
        subscription.subscribeBy(
                onError = {
                    Analytics.logError("performMemberAction", it.message)
                    viewOf().hideLoading()
                },
                onNext = {
                    chat = it
                    viewOf().showLoading()
                })
    }


    fun showMemberActions(context: Context, chatMember: ChatMember) {
        val myRole = myMember?.chatRole ?: return
        val name = chatMember.channel.name ?: context.getString(StringResources.default_member_name)
        if (myRole.canManageMembers) {
            viewOf().updateMember(chatMember, myRole.getMemberActions(context, name, chatMember.chatRole))
        }
    }
}
