/*
 * Maps each chat operation the app needs onto one generated GraphQL query or mutation, held in a
 * stateless object whose functions take the ApolloClient as an argument, so calls share no state
 * and need no order. Plain strings and numbers from the caller are packed into the generated input
 * types or passed as operation variables. Optional variables go through Optional.presentIfNotNull,
 * so a Kotlin null becomes Absent and anything else, an empty string included, becomes Present.
 * Many operations also take userChannelId as a variable of their own, next to the input object.
 * The three member and chat lookups split one id string into two mutually exclusive id variables.
 */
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
import com.evnelor.messenger.mvp.model.ChatRole
import com.apollographql.apollo3.ApolloClient
import com.apollographql.apollo3.api.ApolloResponse
import com.apollographql.apollo3.rx2.Rx2Apollo
import io.reactivex.Observable
import com.apollographql.apollo3.api.Optional

/**
 * Every method builds one operation and passes it to apolloClient, mutation() for mutations and
 * query() for queries. It returns the call wrapped the same way, Rx2Apollo.single(...)
 * .toObservable(), typed by the operation's data.
 */
object ChatRepository2 {

    /**
     * Wraps the join request id in IdHolderInput; it is the only variable MarkJoinRequestMutation
     * receives.
     */
    fun cancelJoinRequest(apolloClient: ApolloClient, joinRequestId: String): Observable<ApolloResponse<MarkJoinRequestMutation.Data>> {
        val input = IdHolderInput(id = joinRequestId)
        return Rx2Apollo.single(apolloClient.mutation(MarkJoinRequestMutation(input))).toObservable()
    }

    /**
     * RemoveMemberInput takes chatId first and channelId second, the reverse of this function's
     * parameters, so the names must stay matched when editing. userChannelId travels beside the
     * input, not inside it.
     */
    fun muteChannel(apolloClient: ApolloClient, channelId: String, chatId: String, userChannelId: String): Observable<ApolloResponse<RemoveMemberMutation.Data>> {
        val input = RemoveMemberInput(chatId, channelId)
        return Rx2Apollo.single(apolloClient.mutation(RemoveMemberMutation(input, userChannelId))).toObservable()
    }

    fun sendMessage(apolloClient: ApolloClient, chatId: String, message: CharSequence, text: String?, userChannelId: String): Observable<ApolloResponse<CreateMessageMutation.Data>> {
        // message.toString() is never null, so the first field is always Present; text is Absent
        // when the caller passes null.
        val input = CreateMessageInput(chatId, Optional.presentIfNotNull(message.toString()), Optional.presentIfNotNull(text))
        return Rx2Apollo.single(apolloClient.mutation(CreateMessageMutation(input, userChannelId))).toObservable()
    }

    /**
     * Runs UnreadChatsQuery with no variables, and the observable is typed by that query's data.
     */
    fun getBlockedUsers(apolloClient: ApolloClient): Observable<ApolloResponse<UnreadChatsQuery.Data>> {
        return Rx2Apollo.single(apolloClient.query(UnreadChatsQuery())).toObservable()
    }

    fun joinChannel(apolloClient: ApolloClient, chatId: String, userChannelId: String): Observable<ApolloResponse<JoinChatMutation.Data>> {
        // Only the chat id goes into IdRefInput; userChannelId is passed to JoinChatMutation
        // separately.
        val input = IdRefInput(chatId)
        return Rx2Apollo.single(apolloClient.mutation(JoinChatMutation(input, userChannelId))).toObservable()
    }

    /**
     * The id is a required variable of JoinRequestQuery, so it is passed without an Optional
     * wrapper.
     */
    fun getChatById(apolloClient: ApolloClient, id: String): Observable<ApolloResponse<JoinRequestQuery.Data>> {
        return Rx2Apollo.single(apolloClient.query(JoinRequestQuery(id))).toObservable()
    }

    /**
     * The caller builds the whole CreateChatInput; it is forwarded unchanged.
     */
    fun addChannelMember(apolloClient: ApolloClient, input: CreateChatInput, userChannelId: String): Observable<ApolloResponse<CreateChatMutation.Data>> {
        return Rx2Apollo.single(apolloClient.mutation(CreateChatMutation(input, userChannelId))).toObservable()
    }

    fun removeChannelMember(apolloClient: ApolloClient, channelId: String, chatId: String, userChannelId: String): Observable<ApolloResponse<AddMemberMutation.Data>> {
        // As with the other member inputs, AddMemberInput receives chatId before channelId.
        val input = AddMemberInput(chatId, channelId)
        return Rx2Apollo.single(apolloClient.mutation(AddMemberMutation(input, userChannelId))).toObservable()
    }

    fun getChannelsAfter(apolloClient: ApolloClient, after: String, first: Int): Observable<ApolloResponse<JoinRequestsQuery.Data>> {
        // Passes after as the cursor and sends the page size through the query's last variable;
        // before is not passed at all.
        return Rx2Apollo.single(apolloClient.query(JoinRequestsQuery(after = Optional.presentIfNotNull(after), last = Optional.presentIfNotNull(first)))).toObservable()
    }

    fun getChannelsBefore(apolloClient: ApolloClient, before: String, last: Int): Observable<ApolloResponse<JoinRequestsQuery.Data>> {
        // Same query as the forward page, with before as the cursor and last as the size.
        return Rx2Apollo.single(apolloClient.query(JoinRequestsQuery(before = Optional.presentIfNotNull(before), last = Optional.presentIfNotNull(last)))).toObservable()
    }

    fun getChannels(apolloClient: ApolloClient, last: Int): Observable<ApolloResponse<JoinRequestsQuery.Data>> {
        // First page: only the size is sent, with no cursor on either side.
        return Rx2Apollo.single(apolloClient.query(JoinRequestsQuery(last = Optional.presentIfNotNull(last)))).toObservable()
    }

    /**
     * ChatCountQuery takes no variables.
     */
    fun getCurrentUserChats(apolloClient: ApolloClient): Observable<ApolloResponse<ChatCountQuery.Data>> {
        return Rx2Apollo.single(apolloClient.query(ChatCountQuery())).toObservable()
    }

    /**
     * Fetches MembersAfterQuery for one chat, paging forward from the after cursor with the given
     * filter and direction.
     */
    fun getChatMessagesAfter(apolloClient: ApolloClient, chatId: String, userChannelId: String, after: String, direction: Int, filter: ChatChannelsFilterInput): Observable<ApolloResponse<MembersAfterQuery.Data>> {
        // Only a canonical integer string counts as a numeric id
        val isNumber = chatId == (chatId.toIntOrNull() ?: -1).toString()
        // Exactly one of the first two variables is Present. "42" parses to 42 and prints back as
        // "42", so it goes in the second slot and the first is Absent. "042" prints back as "42"
        // and "3000000000" overflows Int and falls back to "-1", so both go in the first slot as
        // non-numeric ids.
        return Rx2Apollo.single(apolloClient.query(MembersAfterQuery(Optional.presentIfNotNull(if (isNumber) null else chatId), Optional.presentIfNotNull(if (isNumber) chatId else null), userChannelId, Optional.presentIfNotNull(after), Optional.presentIfNotNull(filter), Optional.presentIfNotNull(direction)))).toObservable()
    }

    fun getChatMessagesBefore(apolloClient: ApolloClient, chatId: String, userChannelId: String, before: String, direction: Int, filter: ChatChannelsFilterInput): Observable<ApolloResponse<MembersBeforeQuery.Data>> {
        // Only a canonical integer string counts as a numeric id
        val isNumber = chatId == (chatId.toIntOrNull() ?: -1).toString()
        // Same id split as the forward variant, with before as the cursor.
        return Rx2Apollo.single(apolloClient.query(MembersBeforeQuery(Optional.presentIfNotNull(if (isNumber) null else chatId), Optional.presentIfNotNull(if (isNumber) chatId else null), userChannelId, Optional.presentIfNotNull(before), Optional.presentIfNotNull(filter), Optional.presentIfNotNull(direction)))).toObservable()
    }

    /**
     * Loads ChatQuery for one chat, splitting the id the same way as the message pages.
     */
    fun updateChatRole(apolloClient: ApolloClient, id: String, userChannelId: String, role: ChatRole?): Observable<ApolloResponse<ChatQuery.Data>> {
        // Only a canonical integer string counts as a numeric id
        val isNumber = id == (id.toIntOrNull() ?: -1).toString()
        // A null role leaves the filter Absent, so the query gets no status restriction.
        return Rx2Apollo.single(apolloClient.query(ChatQuery(Optional.presentIfNotNull(if (isNumber) null else id), Optional.presentIfNotNull(if (isNumber) id else null), userChannelId, Optional.presentIfNotNull(
                role?.let {
                    // A non-null role becomes a one-element status list holding the role's
                    // asMembershipStatus() result.
                    ChatChannelsFilterInput(status = Optional.presentIfNotNull(listOf(it.asMembershipStatus())))
                }
        )))).toObservable()
    }

    fun getChatsAfter(apolloClient: ApolloClient, after: String, first: Int, every: String?): Observable<ApolloResponse<ChatsQuery.Data>> {
        // every is sent as the search text q and is Absent when null; the count goes into last
        // next to the after cursor.
        return Rx2Apollo.single(apolloClient.query(ChatsQuery(q = Optional.presentIfNotNull(every), after = Optional.presentIfNotNull(after), last = Optional.presentIfNotNull(first)))).toObservable()
    }

    fun getChatsBefore(apolloClient: ApolloClient, before: String, last: Int, every: String?): Observable<ApolloResponse<ChatsQuery.Data>> {
        // Backward page over the same query, with the same Absent-on-null rule for every.
        return Rx2Apollo.single(apolloClient.query(ChatsQuery(q = Optional.presentIfNotNull(every), before = Optional.presentIfNotNull(before), last = Optional.presentIfNotNull(last)))).toObservable()
    }

    fun getChats(apolloClient: ApolloClient, every: String?): Observable<ApolloResponse<ChatsQuery.Data>> {
        // No cursor or size is sent here, only the optional search text.
        return Rx2Apollo.single(apolloClient.query(ChatsQuery(q = Optional.presentIfNotNull(every)))).toObservable()
    }

    /**
     * The caller-built UpdateChatInput is forwarded unchanged, together with userChannelId.
     */
    fun updateChat(apolloClient: ApolloClient, input: UpdateChatInput, userChannelId: String): Observable<ApolloResponse<UpdateChatMutation.Data>> {
        return Rx2Apollo.single(apolloClient.mutation(UpdateChatMutation(input, userChannelId))).toObservable()
    }

    fun deleteJoinRequest(apolloClient: ApolloClient, joinRequestId: String): Observable<ApolloResponse<DeclineJoinRequestMutation.Data>> {
        // Only the join request id is needed to build the DeclineJoinRequestMutation input.
        val input = DeclineJoinRequestInput(id = joinRequestId)
        return Rx2Apollo.single(apolloClient.mutation(DeclineJoinRequestMutation(input))).toObservable()
    }

    /**
     * newCount is an Int and cannot be null, so count is always Present.
     */
    fun getUnreadCount(apolloClient: ApolloClient, newCount: Int): Observable<ApolloResponse<AllChatIdsQuery.Data>> {
        return Rx2Apollo.single(apolloClient.query(AllChatIdsQuery(count = Optional.presentIfNotNull(newCount)))).toObservable()
    }

    fun deleteMessage(apolloClient: ApolloClient, messageId: String, userChannelId: String): Observable<ApolloResponse<DeleteMessageMutation.Data>> {
        // The message id goes into DeleteMessageInput; userChannelId is a separate variable.
        val input = DeleteMessageInput(id = messageId)
        return Rx2Apollo.single(apolloClient.mutation(DeleteMessageMutation(input, userChannelId))).toObservable()
    }

    fun searchChats(apolloClient: ApolloClient, query: String, last: Int): Observable<ApolloResponse<UsersQuery.Data>> {
        // q is a required variable and is passed as it is; only limit goes through Optional.
        return Rx2Apollo.single(apolloClient.query(UsersQuery(q = query, limit = Optional.presentIfNotNull(last)))).toObservable()
    }

    /**
     * CurrentUserQuery takes no variables.
     */
    fun getChatSettings(apolloClient: ApolloClient): Observable<ApolloResponse<CurrentUserQuery.Data>> {
        return Rx2Apollo.single(apolloClient.query(CurrentUserQuery())).toObservable()
    }

    /**
     * JoinRequestCountQuery takes no variables.
     */
    fun getChatInvites(apolloClient: ApolloClient): Observable<ApolloResponse<JoinRequestCountQuery.Data>> {
        return Rx2Apollo.single(apolloClient.query(JoinRequestCountQuery())).toObservable()
    }

    fun setChatMuted(apolloClient: ApolloClient, chatId: String, isMuted: Boolean): Observable<ApolloResponse<ToggleChatMuteMutation.Data>> {
        // mute carries the requested state directly, so the same call both mutes and unmutes.
        val input = MuteChatInput(id = chatId, mute = isMuted)
        return Rx2Apollo.single(apolloClient.mutation(ToggleChatMuteMutation(input))).toObservable()
    }

    fun setChatActiveChannel(apolloClient: ApolloClient, chatId: String, channelId: String): Observable<ApolloResponse<SetChatActiveChannelMutation.Data>> {
        // SetChatActiveChannelInput takes chatId, then channelId; this mutation gets no
        // userChannelId.
        val input = SetChatActiveChannelInput(chatId, channelId)
        return Rx2Apollo.single(apolloClient.mutation(SetChatActiveChannelMutation(input))).toObservable()
    }

    fun addChatAdmin(apolloClient: ApolloClient, channelId: String, chatId: String, userChannelId: String): Observable<ApolloResponse<AddAdminMutation.Data>> {
        // AddAdminInput is built chat first, channel second, mirroring the other member mutations.
        val input = AddAdminInput(chatId, channelId)
        return Rx2Apollo.single(apolloClient.mutation(AddAdminMutation(input, userChannelId))).toObservable()
    }

    fun blockChannelMember(apolloClient: ApolloClient, channelId: String, chatId: String, userChannelId: String): Observable<ApolloResponse<BanMemberMutation.Data>> {
        // BanMemberInput uses the same chat-then-channel order.
        val input = BanMemberInput(chatId, channelId)
        return Rx2Apollo.single(apolloClient.mutation(BanMemberMutation(input, userChannelId))).toObservable()
    }

    fun updateChannelMember(apolloClient: ApolloClient, channelId: String, chatId: String, userChannelId: String): Observable<ApolloResponse<AddModeratorMutation.Data>> {
        // Sends AddModeratorMutation, with the input built in the same chat-then-channel order.
        val input = AddModeratorInput(chatId, channelId)
        return Rx2Apollo.single(apolloClient.mutation(AddModeratorMutation(input, userChannelId))).toObservable()
    }

    fun markChatRead(apolloClient: ApolloClient, chatId: String, userChannelId: String): Observable<ApolloResponse<LeaveChatMutation.Data>> {
        // Sends LeaveChatMutation with the chat id wrapped in IdOnlyRefInput.
        val input = IdOnlyRefInput(id = chatId)
        return Rx2Apollo.single(apolloClient.mutation(LeaveChatMutation(input, userChannelId))).toObservable()
    }

    fun reportChat(apolloClient: ApolloClient, input: MarkChatInput): Observable<ApolloResponse<MarkChatMutation.Data>> {
        // The caller-built MarkChatInput goes through by name; no userChannelId is sent.
        return Rx2Apollo.single(apolloClient.mutation(MarkChatMutation(input = input))).toObservable()
    }
}
