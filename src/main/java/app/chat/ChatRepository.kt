/*
 * Fetches chats, members, messages and join requests over GraphQL through ChatRepository2 with one
 * Apollo client, stores chat pages in the chats database through its DAO, and publishes the unread
 * and join-request counts as LiveData. Every GraphQL call is wrapped in withToken. withToken first
 * requests a chat token from the REST API when none is held, and the client's interceptor then
 * attaches that token to each request. Calls that return a chat go through the private chat
 * extension, which stores the chat before emitting it. Socket events, socket reconnects, the
 * periodic sync and the paging callback all lead to refreshChats, saveChatViewObjects or
 * dao.setChatIds. reset clears the token, the counts and the socket subscriptions.
 */
package app.chat

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.paging.PagedList
import app.analytics.Analytics
import app.chat.adapters.Chat
import app.chat.db.MyChannelChatMemberEntity
import app.chat.input.ChatChannelsFilterInput
import app.chat.input.ChatMessagesFilterInput
import app.chat.input.CreateChatInput
import app.chat.input.MarkChatInput
import app.chat.input.UpdateChatInput
import app.chat2.BanMemberMutation
import app.chat2.ChatsQuery
import app.chat2.CreateChatMutation
import app.chat2.CreateMessageMutation
import app.chat2.CurrentUserQuery
import app.chat2.MembersBeforeQuery
import app.chat2.MessagesQuery
import app.chat2.UnreadChatsQuery
import app.chat2.UsersQuery
import app.mapping.ChannelMappers
import app.mapping.ChannelMappers.toDomain
import app.mapping.JoinRequestViewObject
import app.resources2.ApiClientFactory
import app.socket.WebSocketConnection
import com.apollographql.apollo3.ApolloClient
import com.apollographql.apollo3.api.ApolloResponse
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.network.okHttpClient
import com.apollographql.apollo3.rx2.Rx2Apollo
import com.evnelor.core.service.UrlProvider
import com.evnelor.messenger.mvp.model.ChatMember
import com.evnelor.messenger.mvp.model.ChatRole
import com.evnelor.messenger.mvp.model.ChatTokenResponse
import com.evnelor.messenger.mvp.model.websocket.Event
import com.evnelor.messenger.network.CoubApi
import com.evnelor.messenger.storage.ChatsDatabase
import com.evnelor.messenger.viewObjects.ChatViewObject
import com.evnelor.messenger.viewObjects.MessageViewObject
import com.evnelor.messenger.viewObjects.messageDtoMapper
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.delay
import okhttp3.Interceptor
import java.sql.Timestamp
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/**
 * The messenger's data: chats, members, messages and join requests from the chat GraphQL API
 * (through ChatRepository2), kept in the chats database for the lists, with the unread and
 * request counts as LiveData and the web socket's events turned into refreshes.
 *
 * The chat API is called with the chat token that POST chat/token.json hands out; the first call
 * fetches it.
 */
class ChatRepository(
    private val chatsDatabase: ChatsDatabase,
    private val chatApi: CoubApi,
    private val webSocketConnection: WebSocketConnection,
) {
    /**
     * Volatile because the interceptor reads it on whichever thread OkHttp runs a request, while
     * updateToken and reset write it from other threads. A null value makes the next withToken
     * call fetch a new token.
     */
    @Volatile
    private var chatToken: String? = null

    /**
     * The client is built once. Its interceptor reads chatToken again for every request, so a
     * token stored later by updateToken applies without rebuilding the client. With no token, the
     * request is sent without an Authorization header.
     */
    private val apolloClient: ApolloClient = ApolloClient.Builder()
        .serverUrl(UrlProvider.COUB_COM + "graphql")
        .okHttpClient(ApiClientFactory.buildClient(Interceptor { chain ->
            val request = chain.request()
            // Copied to a local once, so the null check and the header use the same value even if
            // reset clears the field in between.
            val token = chatToken
            chain.proceed(
                if (token == null) request
                else request.newBuilder().header("Authorization", "Bearer $token").build()
            )
        }))
        .build()

    /**
     * A getter, so each use asks the database for its DAO instead of keeping one in a field.
     */
    private val dao get() = chatsDatabase.getChatDao()

    /**
     * Written only with postValue, from the Rx callbacks of updateUnreadCount and from reset.
     * Callers see it read-only through getUnreadCount.
     */
    private val unreadCount = MutableLiveData<Int>()

    /**
     * The number of join requests in all; a change tells the request list to reload.
     */
    val requestCountLiveData = MutableLiveData<Int?>()

    /**
     * The same object as requestCountLiveData, typed as LiveData for observers.
     */
    val totalJoinRequestCount: LiveData<Int?>
        get() = requestCountLiveData

    /**
     * Posted from the same response as the total in refreshJoinRequests, and set to 0 by reset.
     */
    val unreadJoinRequestCount = MutableLiveData<Int?>()

    /**
     * Kept so that a repeated establish call, or reset, can dispose the previous subscription.
     */
    private var socketMessagesSubscription: Disposable? = null
    private var socketStatusSubscription: Disposable? = null

    fun getUnreadCount(): LiveData<Int> = unreadCount

    /**
     * Only the access token is kept. From then on, each Apollo request carries it as a Bearer
     * header, and withToken skips the token request while it is non-null.
     */
    fun updateToken(response: ChatTokenResponse) {
        chatToken = response.accessToken
    }

    /**
     * Runs the call once a chat token is at hand, asking for one first when none is.
     */
    private fun <T : Any> withToken(call: () -> Observable<T>): Observable<T> =
        if (chatToken != null) {
            // defer builds the call only on subscription, so with or without a token no request is
            // sent before a subscriber exists.
            Observable.defer(call)
        } else {
            // Without a token, the REST token request runs on the io scheduler and
            // TokenUpdateFunction sees each response first. Only after that is call invoked, so
            // its requests go out after the token step. Two calls made while the token is null
            // each request their own token.
            chatApi.getChatToken()
                .subscribeOn(Schedulers.io())
                .doOnNext(TokenUpdateFunction(this))
                .flatMap { call() }
        }

    // Chats

    /**
     * Stores the chats (with their members, own channels and last messages) in the chats
     * database; the rows of chats already there are replaced.
     */
    fun saveChats(chats: List<Chat>) {
        // Each Chat is mapped through ChatViewObjectMapper, and the whole batch is written in one
        // replaceAll call.
        saveChatViewObjects(chats.map(ChatViewObjectMapper.ChatViewObjectMapper))
    }

    private fun saveChatViewObjects(chats: List<ChatViewObject>) {
        // An empty list returns at once, so replaceAll never runs with four empty arrays.
        if (chats.isEmpty()) return
        // One DAO call receives four arrays, each flattened across every chat: snapshots, members,
        // last messages and own channels. A chat with a null list adds nothing to that array. For
        // example, two chats with 3 and 2 members give a members array of 5.
        dao.replaceAll(
            chats.map { it.toSnapshot() }.toTypedArray(),
            chats.flatMap { it.members.orEmpty() }.map { it.asChatMemberEntity() }.toTypedArray(),
            chats.flatMap { it.messages.orEmpty() }.map { it.toMessageData() }.toTypedArray(),
            chats.flatMap { it.myChannels.orEmpty() }.map { it.asMyChannelEntity() }.toTypedArray()
        )
    }

    private fun ChatMember.asMyChannelEntity() =
        MyChannelChatMemberEntity(channel.id, chatRole, cursor, chatId, channel.toDomain())

    /**
     * Returns its argument, so it can sit inside map and doOnNext chains.
     */
    private fun saveChat(chat: ChatViewObject): ChatViewObject {
        saveChatViewObjects(listOf(chat))
        return chat
    }

    /**
     * The user's chats as the server lists them by default. When that is the whole list, chats no
     * longer on it are dropped from the database.
     */
    private fun firstPage(): Observable<List<Chat>> = withToken {
        // A null search asks for the unfiltered list.
        ChatRepository2.getChats(apolloClient, null)
            .map { response ->
                val chats = response.data?.chats
                val list = chats?.edges.orEmpty().mapNotNull { it?.node?.chat }
                // Only when the server reports no next page is the list taken as complete. In that
                // case setChatIds gets the ids of the chats on it, leaving out chats with a null
                // id. When another page exists, nothing is pruned, because the missing chats could
                // be on later pages.
                if (chats?.pageInfo?.hasNextPage != true) {
                    dao.setChatIds(list.mapNotNull { it.id })
                }
                list
            }
    }

    /**
     * Starts three requests that do not wait for one another: the first chat page, the unread
     * count and the join requests. The first page goes to ChatListConsumer.
     */
    fun loadChatMemberships() {
        firstPage()
            .subscribe(ChatListConsumer(this), ChatListErrorLogger)
        updateUnreadCount()
        refreshJoinRequests()
    }

    /**
     * Makes the same three requests as loadChatMemberships. The only difference is that the first
     * page goes to ChatRefreshConsumer.
     */
    fun refreshChats() {
        firstPage()
            .subscribe(ChatRefreshConsumer(this), ChatRefreshErrorLogger)
        updateUnreadCount()
        refreshJoinRequests()
    }

    /**
     * refresh, reload and refreshChat all just call refreshChats.
     */
    fun refresh() = refreshChats()

    fun reload() = refreshChats()

    fun refreshChat() = refreshChats()

    /**
     * Drops the stored chats; the list fills again on the next load.
     */
    fun clear() {
        // An empty id list passed to setChatIds. The DAO call runs on the io scheduler, not on the
        // caller's thread.
        Schedulers.io().scheduleDirect { dao.setChatIds(emptyList()) }
    }

    fun clearAll() {
        // Empties every table of the chats database, not only the chat rows, also on the io
        // scheduler.
        Schedulers.io().scheduleDirect { chatsDatabase.clearAllTables() }
    }

    /**
     * Forgets the signed-out user's token, counts and socket streams.
     */
    fun reset() {
        // Cleared first, so the next withToken call fetches a token again before any GraphQL
        // request.
        chatToken = null
        socketMessagesSubscription?.dispose()
        socketStatusSubscription?.dispose()
        // postValue lets reset be called from any thread. All three counts drop to 0.
        unreadCount.postValue(0)
        requestCountLiveData.postValue(0)
        unreadJoinRequestCount.postValue(0)
    }

    /**
     * Every sync brings the unread chats up to date and drops the chats the user is no longer in.
     */
    suspend fun syncPeriodically() {
        // Loops until the calling coroutine is cancelled, with delay as the suspension point. The
        // first sync starts one interval (60 s) after the call, not at once.
        while (true) {
            delay(SYNC_INTERVAL_MILLIS)
            // Both requests are subscribed to without waiting for their results. The loop only
            // spaces out when they start.
            withToken { ChatRepository2.getBlockedUsers(apolloClient) }
                .map { response -> response.data?.chats?.edges.orEmpty().mapNotNull { it?.node?.chat } }
                .subscribe(ChatSyncConsumer(this), ChatSyncErrorLogger)
            // Asks with ALL_CHATS (1000). The ids of the returned nodes, null ones left out,
            // replace the stored chat ids through setChatIds.
            withToken { ChatRepository2.getUnreadCount(apolloClient, ALL_CHATS) }
                .map { response -> response.data?.chats?.edges.orEmpty().mapNotNull { it?.node?.id } }
                .subscribe({ dao.setChatIds(it) }, ChatSyncErrorLogger)
        }
    }

    /**
     * Chat events from the socket reload the chats and counts; join requests reload the requests.
     */
    fun establishSocketMessagesSubscription() {
        // The old subscription is disposed first, so repeated calls do not stack handlers that
        // would each refresh.
        socketMessagesSubscription?.dispose()
        // When the socket has no channel, the field becomes null and no events are handled until
        // this is called again.
        socketMessagesSubscription = webSocketConnection.channel?.messages
            ?.subscribe({ response ->
                when (response.message?.event) {
                    // Both message events reload the whole first page, the unread count and the
                    // join requests; no single chat is patched.
                    Event.new_message, Event.message_destroyed -> refreshChats()
                    Event.new_join_request -> refreshJoinRequests()
                    // Events with no type, and any event not listed here, do nothing. Stream
                    // errors go to ErrorIgnorer.
                    null -> Unit
                }
            }, ErrorIgnorer.ErrorIgnorer)
    }

    /**
     * Each time the socket (re)opens, what was missed while it was closed is loaded.
     */
    fun establishSocketStatusSubscription() {
        // Disposes any earlier status subscription for the same reason as the messages
        // subscription.
        socketStatusSubscription?.dispose()
        // status emits booleans, and the filter passes only true. So every time the socket opens,
        // refreshChats runs.
        socketStatusSubscription = webSocketConnection.status
            .filter { it }
            .subscribe({ refreshChats() }, ErrorIgnorer.ErrorIgnorer)
    }

    /**
     * Pages the server's chats into the database behind the list: the first page when the list is
     * empty, the next one when its last stored chat is shown.
     */
    fun createBoundaryCallback(query: String?): PagedList.BoundaryCallback<ChatViewObject> =
        object : PagedList.BoundaryCallback<ChatViewObject>() {
            // Null or blank text becomes null. An empty search box therefore pages the unfiltered
            // list, and spaces alone do not count as a query.
            private val search = query?.takeIf { it.isNotBlank() }

            // Runs when the stored list is empty. It fetches the first page, filtered by search
            // when set, and saves it without deleting anything.
            override fun onZeroItemsLoaded() {
                withToken { ChatRepository2.getChats(apolloClient, search) }
                    .map { pageOf(it) }
                    .subscribe({ saveChatViewObjects(it) }, ChatListErrorLogger)
            }

            override fun onItemAtEndLoaded(itemAtEnd: ChatViewObject) {
                // A stored chat without a cursor cannot be paged from, so nothing is requested.
                val cursor = itemAtEnd.cursor ?: return
                // Asks for PAGE_SIZE (20) chats after the last item's cursor. The results are only
                // ever added, so the pages build up in the database.
                withToken { ChatRepository2.getChatsAfter(apolloClient, cursor, PAGE_SIZE, search) }
                    .map { pageOf(it) }
                    .subscribe({ saveChatViewObjects(it) }, ChatListErrorLogger)
            }
        }

    /**
     * Null edges and nodes are skipped. Each chat keeps its edge's cursor, which onItemAtEndLoaded
     * later reads back from the stored item.
     */
    private fun pageOf(response: ApolloResponse<ChatsQuery.Data>): List<ChatViewObject> =
        response.data?.chats?.edges.orEmpty().mapNotNull { edge ->
            edge?.node?.chat?.let { ChatViewObject.fromNode(it, edge.cursor) }
        }

    fun updateUnreadCount() {
        // CountExtractor turns the response into the number that is posted. On error,
        // UnreadCountErrorLogger handles it and the last posted value stays.
        withToken { ChatRepository2.getCurrentUserChats(apolloClient) }
            .map(CountExtractor)
            .subscribe({ unreadCount.postValue(it) }, UnreadCountErrorLogger)
    }

    /**
     * The chat as the chat screen shows it; it is also stored for the screens that observe the
     * database.
     */
    fun fetchChat(chatId: String, userChannelId: String?): Observable<app.chat2.ChatQuery.Chat> =
        withToken { ChatRepository2.updateChatRole(apolloClient, chatId, userChannelId ?: "", null) }
            .flatMap { Observable.fromIterable(listOfNotNull(DataExtractor(it))) }
            .doOnNext { saveChat(ChatViewObject.fromGraphChat(it)) }

    /**
     * The channels and text are sent in CreateChatInput. If the reply has no chat, the stream
     * completes empty; otherwise the chat is stored and then emitted.
     */
    fun createChat(channelIds: List<String>, text: CharSequence, userChannelId: String): Observable<CreateChatMutation.Chat> =
        withToken {
            ChatRepository2.addChannelMember(
                apolloClient,
                CreateChatInput(channelIds = Optional.present(channelIds), message = text.toString()),
                userChannelId
            )
        }.flatMap { Observable.fromIterable(listOfNotNull(it.data?.createChat?.chat)) }
            .doOnNext { saveChat(ChatViewObject.fromSummary(it)) }

    /**
     * privacy is sent as its enum name lowercased with Locale.ROOT, so the device language cannot
     * change the result, for example under a Turkish locale. image is included only when non-null;
     * otherwise the field is absent. The returned chat is stored by the chat extension.
     */
    fun saveChat(
        chatId: String,
        title: CharSequence,
        description: CharSequence,
        privacy: ChatViewObject.ChatPrivacy,
        image: String?,
        saving: Boolean,
        userChannelId: String
    ): Observable<ChatViewObject> = withToken {
        ChatRepository2.updateChat(
            apolloClient,
            UpdateChatInput(
                id = chatId,
                privacy = Optional.present(privacy.name.lowercase(Locale.ROOT)),
                title = Optional.present(title.toString()),
                description = Optional.present(description.toString()),
                image = Optional.presentIfNotNull(image)
            ),
            userChannelId
        )
    }.chat { ItemExtractor(it)?.chat }

    /**
     * One item is emitted per response: the extracted value, or Unit when ResponseExtractor2 gives
     * null. So refreshChats runs even when the reply carries nothing.
     */
    fun leaveChat(chatId: String, channelId: String): Observable<*> =
        withToken { ChatRepository2.markChatRead(apolloClient, chatId, channelId) }
            .map { ResponseExtractor2.ResponseExtractor2(it) ?: Unit }
            .doOnNext { refreshChats() }

    /**
     * A chat extracted from the reply is stored and emitted. A null extraction completes the
     * stream without emitting.
     */
    fun muteChat(chatId: String, muted: Boolean): Observable<ChatViewObject> =
        withToken { ChatRepository2.setChatMuted(apolloClient, chatId, muted) }
            .chat { NestedMessageExtractor.NestedMessageExtractor(it) }

    fun setUserChannel(chatId: String, channelId: String): Observable<ChatViewObject> =
        withToken { ChatRepository2.setChatActiveChannel(apolloClient, chatId, channelId) }
            .chat { it.data?.setChatActiveChannel?.chat?.chat }

    fun markChatAsRead(chatId: String, timestamp: String): Observable<ChatViewObject> =
        withToken { ChatRepository2.reportChat(apolloClient, MarkChatInput(chatId, timestamp)) }
            .chat { NestedValueExtractor(it) }

    /**
     * Maps a chat-carrying reply to the chat's view object and stores it; a reply without a chat
     * ends the stream empty.
     */
    private fun <T : Any> Observable<T>.chat(extract: (T) -> Chat?): Observable<ChatViewObject> =
        flatMap { Observable.fromIterable(listOfNotNull(extract(it))) }
            .map { saveChat(ChatViewObject.fromNode(it)) }

    // Members

    fun addMember(channelId: String, chatId: String, userChannelId: String): Observable<ChatViewObject> =
        withToken { ChatRepository2.removeChannelMember(apolloClient, channelId, chatId, userChannelId) }
            .chat { DetailExtractor(it)?.chat }

    /**
     * Sends exactly the same request as addMember with the same arguments; disrankMember below
     * does the same.
     */
    fun unbanMember(channelId: String, chatId: String, userChannelId: String): Observable<ChatViewObject> =
        addMember(channelId, chatId, userChannelId)

    fun disrankMember(channelId: String, chatId: String, userChannelId: String): Observable<ChatViewObject> =
        addMember(channelId, chatId, userChannelId)

    /**
     * The data is cast to BanMemberMutation.Data, so data of any other type fails the stream with
     * ClassCastException instead of completing it empty.
     */
    fun banMember(channelId: String, chatId: String, userChannelId: String): Observable<ChatViewObject> =
        withToken { ChatRepository2.blockChannelMember(apolloClient, channelId, chatId, userChannelId) }
            .chat { (it.data as BanMemberMutation.Data?)?.banMember?.chat?.chat }

    fun kickMember(channelId: String, chatId: String, userChannelId: String): Observable<ChatViewObject> =
        withToken { ChatRepository2.muteChannel(apolloClient, channelId, chatId, userChannelId) }
            .chat { AttachmentExtractor(it)?.chat }

    fun makeAdmin(channelId: String, chatId: String, userChannelId: String): Observable<ChatViewObject> =
        withToken { ChatRepository2.addChatAdmin(apolloClient, channelId, chatId, userChannelId) }
            .chat { ChatItemExtractor(it)?.chat }

    fun makeModerator(channelId: String, chatId: String, userChannelId: String): Observable<ChatViewObject> =
        withToken { ChatRepository2.updateChannelMember(apolloClient, channelId, chatId, userChannelId) }
            .chat { MediaExtractor(it)?.chat }

    /**
     * The chat with the members of one role (its channels connection filtered by role).
     */
    fun observeMembers(chatId: String, userChannelId: String, role: ChatRole): Observable<app.chat2.ChatQuery.Chat> =
        withToken { ChatRepository2.updateChatRole(apolloClient, chatId, userChannelId, role) }
            .flatMap { Observable.fromIterable(listOfNotNull(DataExtractor(it))) }

    /**
     * Fetches count members of the role after the cursor. ListItemsMapper expands each extracted
     * value into items, and each item is mapped to a ChatMember of chatId. toList gathers them
     * into one list, which is empty when the reply has none.
     */
    fun loadMembersAfter(chatId: String, after: String, count: Int, role: ChatRole, userChannelId: String): Single<List<ChatMember>> =
        withToken {
            ChatRepository2.getChatMessagesAfter(apolloClient, chatId, userChannelId, after, count, roleFilter(role))
        }.flatMap { Observable.fromIterable(listOfNotNull(LinkExtractor(it))) }
            .flatMap(ListItemsMapper)
            .map(ChatMemberMapper(chatId))
            .toList()

    /**
     * Unlike loadMembersAfter, the edges are mapped here directly. Null edges are dropped, the
     * edge status becomes the role through ChatRole.parse, and the node's channel goes through
     * ChannelMappers.fromDto.
     */
    fun loadMembersBefore(chatId: String, before: String, count: Int, role: ChatRole, userChannelId: String): Single<List<ChatMember>> =
        withToken {
            ChatRepository2.getChatMessagesBefore(apolloClient, chatId, userChannelId, before, count, roleFilter(role))
        }.flatMap { Observable.fromIterable(PreviewExtractor(it)?.edges.orEmpty().filterNotNull()) }
            .map { edge: MembersBeforeQuery.Edge ->
                ChatMember(ChatRole.parse(edge.status), edge.cursor, chatId, ChannelMappers.fromDto(edge.node?.channel))
            }
            .toList()

    /**
     * The filter names one status: the role's membership status.
     */
    private fun roleFilter(role: ChatRole) =
        ChatChannelsFilterInput(status = Optional.present(listOf(role.asMembershipStatus())))

    /**
     * Channels whose name or permalink matches the query.
     */
    fun searchChannels(query: String, limit: Int): Observable<List<UsersQuery.Channel>> =
        withToken { ChatRepository2.searchChats(apolloClient, query, limit) }
            .map { ListExtractor(it).filterIsInstance<UsersQuery.Channel>() }

    /**
     * The signed-in user with the channels they may write as.
     */
    fun userChannels(): Observable<CurrentUserQuery.Data> =
        withToken { ChatRepository2.getChatSettings(apolloClient) }
            .flatMap { Observable.fromIterable(listOfNotNull(NestedDataExtractor.NestedDataExtractor(it))) }

    // Messages

    fun postMessage(chatId: String, body: String, image: String?, userChannelId: String?): Observable<MessageViewObject> =
        withToken { ChatRepository2.sendMessage(apolloClient, chatId, body, image, userChannelId ?: "") }
            .flatMap { response: ApolloResponse<CreateMessageMutation.Data> ->
                Observable.fromIterable(listOfNotNull(response.data?.createMessage?.message?.message))
            }
            .map(messageDtoMapper)

    /**
     * Emits the message returned for the deletion, mapped like a posted one. If the reply has
     * none, the stream completes empty.
     */
    fun deleteMessage(messageId: String, userChannelId: String): Observable<MessageViewObject> =
        withToken { ChatRepository2.deleteMessage(apolloClient, messageId, userChannelId) }
            .flatMap { Observable.fromIterable(listOfNotNull(NestedModelExtractor.NestedModelExtractor(it))) }
            .map(messageDtoMapper)

    /**
     * Messages of the chat written after the given time, oldest first.
     */
    fun fetchNextMessages(chatId: String, timestamp: Timestamp, userChannelId: String): Observable<List<MessageViewObject>> =
        messages(chatId, userChannelId, ChatMessagesFilterInput(createdAt_gt = Optional.present(format(timestamp))))

    /**
     * Messages of the chat written before the given time, oldest first.
     */
    fun fetchPreviousMessages(chatId: String, timestamp: Timestamp, userChannelId: String): Observable<List<MessageViewObject>> =
        messages(chatId, userChannelId, ChatMessagesFilterInput(createdAt_lt = Optional.present(format(timestamp))))

    private fun messages(chatId: String, userChannelId: String, filter: ChatMessagesFilterInput): Observable<List<MessageViewObject>> {
        // An id counts as numeric only if it survives a round trip through Int unchanged. "42" is
        // numeric. "042" becomes 42 and "abc" becomes -1, and neither equals the input.
        val isNumber = chatId == (chatId.toIntOrNull() ?: -1).toString()
        // A numeric id goes in the first query argument and any other id in the second; the unused
        // one stays absent.
        return withToken {
            // Rx2Apollo.single runs the query as a Single, which is turned into an Observable to
            // fit withToken.
            Rx2Apollo.single(apolloClient.query(MessagesQuery(
                Optional.presentIfNotNull(if (isNumber) chatId else null),
                Optional.presentIfNotNull(if (isNumber) null else chatId),
                userChannelId,
                Optional.present(filter)
            ))).toObservable()
        }.map { response ->
            val messages = response.data?.chat?.messages
            // Null edges and null nodes are skipped. applyPageFlags receives the mapped list and
            // both page flags, each false when the page info is missing. also returns the list
            // itself.
            messages?.edges.orEmpty().mapNotNull { it?.node?.message }.map(messageDtoMapper).also {
                ChatViewObject.applyPageFlags(
                    it,
                    messages?.pageInfo?.hasNextPage ?: false,
                    messages?.pageInfo?.hasPreviousPage ?: false
                )
            }
        }
    }

    /**
     * A new SimpleDateFormat on every call, because that class is not safe to share between
     * threads. The pattern prints UTC with milliseconds, and XXX prints Z as the zone.
     */
    private fun format(timestamp: Timestamp): String =
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", Locale.US)
            .apply { timeZone = TimeZone.getTimeZone("UTC") }
            .format(timestamp)

    // Join requests

    fun refreshJoinRequests() {
        // One response updates both counts.
        withToken { ChatRepository2.getChatInvites(apolloClient) }
            .subscribe({ response ->
                val requests = response.data?.joinRequests
                // A missing joinRequests or totalCount posts 0. A posted total is what tells the
                // request list to reload.
                requestCountLiveData.postValue(requests?.totalCount ?: 0)
                unreadJoinRequestCount.postValue(requests?.unreadCount ?: 0)
            }, JoinRequestErrorLogger)
    }

    /**
     * The first count requests. The extracted value is expanded by ItemsMapper, each item is
     * mapped by ViewObjectMapper, and toList collects them.
     */
    fun loadRequests(count: Int): Single<List<JoinRequestViewObject>> =
        withToken { ChatRepository2.getChannels(apolloClient, count) }
            .flatMap { Observable.fromIterable(listOfNotNull(ResponseExtractor(it))) }
            .flatMap(ItemsMapper)
            .map(ViewObjectMapper)
            .toList()

    /**
     * Same shape as loadRequests, but starting after the cursor and with its own extractor and
     * mappers.
     */
    fun loadRequestsAfter(after: String, count: Int): Single<List<JoinRequestViewObject>> =
        withToken { ChatRepository2.getChannelsAfter(apolloClient, after, count) }
            .flatMap { Observable.fromIterable(listOfNotNull(ChatResponseExtractor(it))) }
            .flatMap(ChatItemsMapper)
            .map(ChatViewMapper)
            .toList()

    /**
     * Same shape again, for the requests before the cursor.
     */
    fun loadRequestsBefore(before: String, count: Int): Single<List<JoinRequestViewObject>> =
        withToken { ChatRepository2.getChannelsBefore(apolloClient, before, count) }
            .flatMap { Observable.fromIterable(listOfNotNull(NestedPayloadExtractor.NestedPayloadExtractor(it))) }
            .flatMap(ChatsItemsMapper)
            .map(UnreadViewMapper)
            .toList()

    /**
     * The join request with its chat, for the chat screen in join-request mode.
     */
    fun joinChat(requestId: String): Observable<JoinRequestViewObject> =
        withToken { ChatRepository2.getChatById(apolloClient, requestId) }
            .flatMap { Observable.fromIterable(listOfNotNull(ParticipantViewObjectMapper.ParticipantViewObjectMapper(it))) }

    /**
     * Accepting joins the request's channel to the chat.
     */
    fun acceptJoinRequest(chatId: String, channelId: String): Observable<ChatViewObject> =
        withToken { ChatRepository2.joinChannel(apolloClient, chatId, channelId) }
            .chat { NestedItemExtractor.NestedItemExtractor(it) }
            .doOnNext { refreshJoinRequests() }

    /**
     * Emits the view object that NestedViewObjectMapper makes from the reply, or nothing when it
     * gives null.
     */
    fun declineJoinRequest(requestId: String): Observable<JoinRequestViewObject> =
        withToken { ChatRepository2.deleteJoinRequest(apolloClient, requestId) }
            .flatMap { Observable.fromIterable(listOfNotNull(NestedViewObjectMapper.NestedViewObjectMapper(it))) }

    fun markJoinRequestAsRead(requestId: String): Observable<JoinRequestViewObject> =
        withToken { ChatRepository2.cancelJoinRequest(apolloClient, requestId) }
            .flatMap { Observable.fromIterable(listOfNotNull(MemberViewMapper(it))) }

    companion object {
        /**
         * Chats asked for per page by onItemAtEndLoaded.
         */
        private const val PAGE_SIZE = 20
        /**
         * Count passed with the getUnreadCount request in syncPeriodically.
         */
        private const val ALL_CHATS = 1000
        /**
         * One minute between syncs.
         */
        private const val SYNC_INTERVAL_MILLIS = 60_000L
    }
}
