package app.chat

import app.chat.input.AddAdminInput
import app.chat.input.AddMemberInput
import app.chat.input.AddModeratorInput
import app.chat.input.BanMemberInput
import app.chat.input.ChatChannelsFilterInput
import app.chat.input.CreateChatInput
import app.chat.input.CreateMessageInput
import app.chat.input.DeclineJoinRequestInput
import app.chat.input.DeleteMessageInput
import app.chat.input.IdHolderInput
import app.chat.input.IdOnlyRefInput
import app.chat.input.IdRefInput
import app.chat.input.MarkChatInput
import app.chat.input.MuteChatInput
import app.chat.input.RemoveMemberInput
import app.chat.input.SetChatActiveChannelInput
import app.chat.input.UpdateChatInput
import app.chat2.AddAdminMutation
import app.chat2.AddMemberMutation
import app.chat2.AddModeratorMutation
import app.chat2.AllChatIdsQuery
import app.chat2.BanMemberMutation
import app.chat2.ChatCountQuery
import app.chat2.ChatQuery
import app.chat2.ChatsQuery
import app.chat2.CreateChatMutation
import app.chat2.CreateMessageMutation
import app.chat2.CurrentUserQuery
import app.chat2.DeclineJoinRequestMutation
import app.chat2.DeleteMessageMutation
import app.chat2.JoinChatMutation
import app.chat2.JoinRequestCountQuery
import app.chat2.JoinRequestQuery
import app.chat2.JoinRequestsQuery
import app.chat2.LeaveChatMutation
import app.chat2.MarkChatMutation
import app.chat2.MarkJoinRequestMutation
import app.chat2.MembersAfterQuery
import app.chat2.MembersBeforeQuery
import app.chat2.RemoveMemberMutation
import app.chat2.SetChatActiveChannelMutation
import app.chat2.ToggleChatMuteMutation
import app.chat2.UnreadChatsQuery
import app.chat2.UpdateChatMutation
import app.chat2.UsersQuery
import app.calls.a_2
import com.evnelor.messenger.mvp.model.ChatRole
import eo.s_2
import o7.b_2
import p7.y_2
import sm.n_2

/**
 * Every method builds one operation and passes it to apolloClient, M0 for mutations and N0 for
 * queries. It returns the result of the same a_2.a_3.b(a_2.a, ..., null, 2, null).y() wrapping,
 * typed only as n_2<*>.
 */
object ChatRepository2 {

    fun cancelJoinRequest(apolloClient: b_2, joinRequestId: String): n_2<*> {
        val input = IdHolderInput(id = joinRequestId)
        return a_2.a_3.b(a_2.a, apolloClient.M0(MarkJoinRequestMutation(input)), null, 2, null).y()
    }

    /**
     * This sends RemoveMemberMutation with an input built as (chatId, channelId), in the reverse
     * order of the parameters.
     */
    fun muteChannel(apolloClient: b_2, channelId: String, chatId: String, userChannelId: String): n_2<*> {
        val input = RemoveMemberInput(chatId, channelId)
        return a_2.a_3.b(a_2.a, apolloClient.M0(RemoveMemberMutation(input, userChannelId)), null, 2, null).y()
    }

    fun sendMessage(apolloClient: b_2, chatId: String, message: CharSequence, text: String?, userChannelId: String): n_2<*> {
        // The message is converted with toString() before wrapping. `text` may be null and is
        // wrapped as is.
        val input = CreateMessageInput(chatId, y_2.a.b(message.toString()), y_2.a.b(text))
        return a_2.a_3.b(a_2.a, apolloClient.M0(CreateMessageMutation(input, userChannelId)), null, 2, null).y()
    }

    fun getBlockedUsers(apolloClient: b_2): n_2<*> {
        // This runs UnreadChatsQuery and takes no arguments.
        return a_2.a_3.b(a_2.a, apolloClient.N0(UnreadChatsQuery()), null, 2, null).y()
    }

    fun joinChannel(apolloClient: b_2, chatId: String, userChannelId: String): n_2<*> {
        val input = IdRefInput(chatId)
        return a_2.a_3.b(a_2.a, apolloClient.M0(JoinChatMutation(input, userChannelId)), null, 2, null).y()
    }

    fun getChatById(apolloClient: b_2, id: String): n_2<*> {
        // This runs JoinRequestQuery with the given id.
        return a_2.a_3.b(a_2.a, apolloClient.N0(JoinRequestQuery(id)), null, 2, null).y()
    }

    fun addChannelMember(apolloClient: b_2, input: CreateChatInput, userChannelId: String): n_2<*> {
        return a_2.a_3.b(a_2.a, apolloClient.M0(CreateChatMutation(input, userChannelId)), null, 2, null).y()
    }

    /**
     * This sends AddMemberMutation, with chatId first in the input as in the other member calls.
     */
    fun removeChannelMember(apolloClient: b_2, channelId: String, chatId: String, userChannelId: String): n_2<*> {
        val input = AddMemberInput(chatId, channelId)
        return a_2.a_3.b(a_2.a, apolloClient.M0(AddMemberMutation(input, userChannelId)), null, 2, null).y()
    }

    fun getChannelsAfter(apolloClient: b_2, after: String, first: Int): n_2<*> {
        // The page size `first` goes into the query's `last` field, the same field that
        // getChannelsBefore fills.
        return a_2.a_3.b(a_2.a, apolloClient.N0(JoinRequestsQuery(after = y_2.a.b(after), last = y_2.a.b(first))), null, 2, null).y()
    }

    fun getChannelsBefore(apolloClient: b_2, before: String, last: Int): n_2<*> {
        return a_2.a_3.b(a_2.a, apolloClient.N0(JoinRequestsQuery(before = y_2.a.b(before), last = y_2.a.b(last))), null, 2, null).y()
    }

    fun getChannels(apolloClient: b_2, last: Int): n_2<*> {
        return a_2.a_3.b(a_2.a, apolloClient.N0(JoinRequestsQuery(last = y_2.a.b(last))), null, 2, null).y()
    }

    fun getCurrentUserChats(apolloClient: b_2): n_2<*> {
        // This runs ChatCountQuery.
        return a_2.a_3.b(a_2.a, apolloClient.N0(ChatCountQuery()), null, 2, null).y()
    }

    fun getChatMessagesAfter(apolloClient: b_2, chatId: String, userChannelId: String, after: String, direction: Int, filter: ChatChannelsFilterInput): n_2<*> {
        // Only a canonical integer string counts as a numeric id
        val isNumber = chatId == (zo.n_2.k(chatId) ?: -1).toString()
        // Exactly one of the first two arguments carries chatId: the second one if it passed the
        // numeric check, otherwise the first.
        return a_2.a_3.b(a_2.a, apolloClient.N0(MembersAfterQuery(y_2.a.b(if (isNumber) null else chatId), y_2.a.b(if (isNumber) chatId else null), userChannelId, y_2.a.b(after), y_2.a.b(filter), y_2.a.b(direction))), null, 2, null).y()
    }

    fun getChatMessagesBefore(apolloClient: b_2, chatId: String, userChannelId: String, before: String, direction: Int, filter: ChatChannelsFilterInput): n_2<*> {
        // Only a canonical integer string counts as a numeric id
        val isNumber = chatId == (zo.n_2.k(chatId) ?: -1).toString()
        return a_2.a_3.b(a_2.a, apolloClient.N0(MembersBeforeQuery(y_2.a.b(if (isNumber) null else chatId), y_2.a.b(if (isNumber) chatId else null), userChannelId, y_2.a.b(before), y_2.a.b(filter), y_2.a.b(direction))), null, 2, null).y()
    }

    fun updateChatRole(apolloClient: b_2, id: String, userChannelId: String, role: ChatRole?): n_2<*> {
        // Only a canonical integer string counts as a numeric id
        val isNumber = id == (zo.n_2.k(id) ?: -1).toString()
        // The id is routed the same way as in getChatMessagesAfter: a numeric id fills the second
        // slot and anything else fills the first.
        return a_2.a_3.b(a_2.a, apolloClient.N0(ChatQuery(y_2.a.b(if (isNumber) null else id), y_2.a.b(if (isNumber) id else null), userChannelId, y_2.a.b(
                role?.let {
                    ChatChannelsFilterInput(status = y_2.a.b(s_2.e(it.asMembershipStatus())))
                }
        ))), null, 2, null).y()
    }

    fun getChatsAfter(apolloClient: b_2, after: String, first: Int, every: String?): n_2<*> {
        // `every` is passed as the search text `q`. As in getChatsBefore, the page size goes into
        // `last`.
        return a_2.a_3.b(a_2.a, apolloClient.N0(ChatsQuery(q = y_2.a.b(every), after = y_2.a.b(after), last = y_2.a.b(first))), null, 2, null).y()
    }

    fun getChatsBefore(apolloClient: b_2, before: String, last: Int, every: String?): n_2<*> {
        return a_2.a_3.b(a_2.a, apolloClient.N0(ChatsQuery(q = y_2.a.b(every), before = y_2.a.b(before), last = y_2.a.b(last))), null, 2, null).y()
    }

    fun getChats(apolloClient: b_2, every: String?): n_2<*> {
        return a_2.a_3.b(a_2.a, apolloClient.N0(ChatsQuery(q = y_2.a.b(every))), null, 2, null).y()
    }

    fun updateChat(apolloClient: b_2, input: UpdateChatInput, userChannelId: String): n_2<*> {
        return a_2.a_3.b(a_2.a, apolloClient.M0(UpdateChatMutation(input, userChannelId)), null, 2, null).y()
    }

    fun deleteJoinRequest(apolloClient: b_2, joinRequestId: String): n_2<*> {
        val input = DeclineJoinRequestInput(id = joinRequestId)
        return a_2.a_3.b(a_2.a, apolloClient.M0(DeclineJoinRequestMutation(input)), null, 2, null).y()
    }

    fun getUnreadCount(apolloClient: b_2, newCount: Int): n_2<*> {
        // newCount is the only argument passed to AllChatIdsQuery.
        return a_2.a_3.b(a_2.a, apolloClient.N0(AllChatIdsQuery(newCount = y_2.a.b(newCount))), null, 2, null).y()
    }

    fun deleteMessage(apolloClient: b_2, messageId: String, userChannelId: String): n_2<*> {
        val input = DeleteMessageInput(id = messageId)
        return a_2.a_3.b(a_2.a, apolloClient.M0(DeleteMessageMutation(input, userChannelId)), null, 2, null).y()
    }

    fun searchChats(apolloClient: b_2, query: String, last: Int): n_2<*> {
        // `query` is passed to `q` unwrapped, so it is required here, while `last` goes through
        // the optional wrapper.
        return a_2.a_3.b(a_2.a, apolloClient.N0(UsersQuery(q = query, last = y_2.a.b(last))), null, 2, null).y()
    }

    fun getChatSettings(apolloClient: b_2): n_2<*> {
        return a_2.a_3.b(a_2.a, apolloClient.N0(CurrentUserQuery()), null, 2, null).y()
    }

    fun getChatInvites(apolloClient: b_2): n_2<*> {
        return a_2.a_3.b(a_2.a, apolloClient.N0(JoinRequestCountQuery()), null, 2, null).y()
    }

    fun setChatMuted(apolloClient: b_2, chatId: String, isMuted: Boolean): n_2<*> {
        // The target state is sent explicitly, so repeating the call with the same isMuted asks
        // for the same state again.
        val input = MuteChatInput(id = chatId, muted = isMuted)
        return a_2.a_3.b(a_2.a, apolloClient.M0(ToggleChatMuteMutation(input)), null, 2, null).y()
    }

    fun setChatActiveChannel(apolloClient: b_2, chatId: String, channelId: String): n_2<*> {
        val input = SetChatActiveChannelInput(chatId, channelId)
        return a_2.a_3.b(a_2.a, apolloClient.M0(SetChatActiveChannelMutation(input)), null, 2, null).y()
    }

    fun addChatAdmin(apolloClient: b_2, channelId: String, chatId: String, userChannelId: String): n_2<*> {
        val input = AddAdminInput(chatId, channelId)
        return a_2.a_3.b(a_2.a, apolloClient.M0(AddAdminMutation(input, userChannelId)), null, 2, null).y()
    }

    fun blockChannelMember(apolloClient: b_2, channelId: String, chatId: String, userChannelId: String): n_2<*> {
        val input = BanMemberInput(chatId, channelId)
        return a_2.a_3.b(a_2.a, apolloClient.M0(BanMemberMutation(input, userChannelId)), null, 2, null).y()
    }

    fun updateChannelMember(apolloClient: b_2, channelId: String, chatId: String, userChannelId: String): n_2<*> {
        val input = AddModeratorInput(chatId, channelId)
        return a_2.a_3.b(a_2.a, apolloClient.M0(AddModeratorMutation(input, userChannelId)), null, 2, null).y()
    }

    fun markChatRead(apolloClient: b_2, chatId: String, userChannelId: String): n_2<*> {
        val input = IdOnlyRefInput(id = chatId)
        // This sends LeaveChatMutation with only the chat id.
        return a_2.a_3.b(a_2.a, apolloClient.M0(LeaveChatMutation(input, userChannelId)), null, 2, null).y()
    }

    fun reportChat(apolloClient: b_2, input: MarkChatInput): n_2<*> {
        // The caller's input is passed through without changes.
        return a_2.a_3.b(a_2.a, apolloClient.M0(MarkChatMutation(input = input)), null, 2, null).y()
    }
}
