/*
 * Drives a chat screen: it loads a chat either as a normal chat or as a join request, pages older
 * and newer messages on scroll, reacts to socket events for the open chat, sends and retries
 * messages, runs message actions and marks the chat as read. Data flows from ChatRepository
 * through Rx chains into ChatView. Most subscriptions are collected in one CompositeDisposable
 * that onDestroy disposes. loadChat must succeed, through onChatLoaded, before methods that read
 * chat or activeChannel, because both are lateinit. The firstMessage/lastMessage cursors and the
 * shared loading flag decide whether a scroll or socket event starts another fetch.
 */
package com.evnelor.messenger.mvp.presenter

import app.analytics.Analytics
import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.text.Spannable
import android.util.Base64
import android.webkit.MimeTypeMap
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.mvp.BasePresenter
import app.chat.ChatRepository
import com.evnelor.core.service.AssignSchedulers
import com.evnelor.core.service.SessionManager
import com.evnelor.core.viewObjects.ChannelViewObject
import com.evnelor.messenger.mvp.model.DeleteAction
import com.evnelor.messenger.mvp.model.MessageAction
import com.evnelor.messenger.mvp.model.ReplyAction
import com.evnelor.messenger.mvp.model.RetryAction
import com.evnelor.messenger.mvp.model.websocket.Event
import com.evnelor.messenger.mvp.model.websocket.Message
import com.evnelor.messenger.mvp.model.websocket.Response
import com.evnelor.messenger.mvp.view.ChatView
import com.evnelor.messenger.viewObjects.ChatViewObject
import com.evnelor.messenger.viewObjects.MessageListItem
import com.evnelor.messenger.viewObjects.MessageViewObject
import app.mapping.ChannelMappers
import app.mapping.JoinRequestViewObject
import com.jakewharton.rxbinding3.recyclerview.RecyclerViewScrollEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import java.sql.Date
import java.sql.Timestamp
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import messaging.MessageGrouping
import messaging.ScrollAction
import resources.findPrevious
import resources.toMarkup
import app.socket.WebSocketConnection
import app.ui.closeQuietly
import app.util.AppUtils

/**
 * The socket connect and disconnect handlers below run only if this observer is registered with a
 * Lifecycle elsewhere; the presenter does not register itself.
 */
class ChatPresenter(
    private val chatsRepo: ChatRepository,
    private val context: Context,
    private val webSocketConnection: WebSocketConnection,
) : BasePresenter<ChatView>(),
    LifecycleObserver {
    /**
     * Must be assigned from outside before uploadImage runs or a message_destroyed socket event
     * arrives; both launch on it, and an unset lateinit throws
     * UninitializedPropertyAccessException.
     */
    lateinit var coroutineScope: CoroutineScope
    /**
     * Assigned only in onChatLoaded. Until then chat, chatIdValue and every method that reads them
     * throw; hasChat is the only guard, and only resendLastMessage uses it.
     */
    private lateinit var chatInternal: ChatViewObject

    /**
     * Cursor for loading older messages. Set only by showMessages and only when the shown list is
     * non-empty.
     */
    var firstMessage: MessageViewObject? = null
    /**
     * Cursor for loading newer messages and for the "newer than shown" test in
     * loadMessagesIfNeeded; a null value counts as time 0 there.
     */
    var lastMessage: MessageViewObject? = null
    /**
     * Written by setActiveChannel, by onChatLoaded when the chat carries an active channel, and by
     * loadChat in join-request mode as a placeholder built from the id alone.
     */
    private lateinit var activeChannelInternal: ChannelViewObject
    /**
     * While true, the paging loaders return early. It is set in doOnSubscribe and cleared in their
     * onNext or onError.
     */
    @Volatile
    var loading: Boolean = false

    /**
     * Holds the single socket stream subscription so a new subscribe or ON_PAUSE can dispose it
     * before another one starts.
     */
    private var webSocketSubscription: Disposable? = null

    /**
     * Режим заявки на вступление в чат.
     */
    var userChannelMode: Boolean = false

    /**
     * Запрос вступления в чат, о котором идет речь в userChannelMode
     */
    private var pendingChatId: String? = null

    /**
     * Текущий пользователь
     */
    var userId: Int? = null

    /**
     * Once onDestroy disposes this, anything added later is disposed at once by RxJava, so calls
     * made after destruction start no lasting work.
     */
    private val disposables = CompositeDisposable()

    private val avatarSize = AppUtils.getScreenHeight(context)

    val chat: ChatViewObject
        get() = chatInternal

    val activeChannel: ChannelViewObject
        get() = activeChannelInternal

    private val chatIdValue
        get() = chat.id
    val activeChannelId
        get() = activeChannel.id
    /**
     * The property reference check avoids the exception that reading chat before onChatLoaded
     * would throw.
     */
    private fun hasChat() = ::chatInternal.isInitialized
    /**
     * Formats millis as local time with milliseconds and a numeric zone offset such as +0000;
     * Locale.US keeps the digits ASCII. It is used only by markChatAsRead.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US)

    /**
     * Flattens the current user's channel memberships, dropping null entries and treating a
     * missing user or list as empty. It maps each membership to its channel view object, removes
     * duplicates and collects them into one list. Observable.toList emits only when the repository
     * stream completes, so nothing reaches the view before then. It runs on every onChatLoaded.
     */
    private fun observeUserChannels() {
        chatsRepo.userChannels()
            .flatMap { Observable.fromIterable(it.currentUser?.channels?.filterNotNull() ?: emptyList()) }
            .map { it.channel }
            .map(ChannelMappers.dtoMapper::invoke)
            .distinct()
            .toList()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onSuccess = { view.addMessages(it) },
                onError = { Analytics.logError("loadUserChannels", it.message) }
            )
            .also(disposables::add)
    }

    /**
     * The local channel is replaced before the server call, so later sends and paging use the new
     * channel even if the request fails; failures are only logged.
     */
    fun setActiveChannel(channel: ChannelViewObject) {
        activeChannelInternal = channel
        chatsRepo
            .setUserChannel(chatIdValue, channel.id)
            .compose(AssignSchedulers())
            .subscribeBy(
                onError = { Analytics.logError("set_chat_user_channel", it.message) },
                onNext = { }
            )
            .also(disposables::add)
    }

    /**
     * Принятие заявки на вступление в чат.
     * В ответ приходит объект чата.
     */
    fun acceptJoinRequest() {
        // Needs a loaded chat for chatIdValue. On success the view gets the returned object with
        // the channel id, then closes; on failure it logs and shows the keyboard.
        chatsRepo
            .acceptJoinRequest(chatIdValue, activeChannelId)
            .compose(AssignSchedulers())
            .subscribeBy(
                onError = { Analytics.logError("acceptJoinRequest", it.message); view.showKeyboard() },
                onNext = {
                    Analytics.logEvent("accept_join_request")
                    view.showChatHeader(it, activeChannelId)
                    view.close()
                }
            )
            .also(disposables::add)
    }

    /**
     * Применяем загруженный чат.
     */
    fun onChatLoaded(chat: ChatViewObject?) {
        // A null chat is ignored completely, leaving the previous state in place.
        if (chat == null) return
        this.chatInternal = chat
        // With no active channel in the chat, the value set earlier (for example loadChat's
        // placeholder) is kept.
        if (chat.activeChannel != null) {
            this.activeChannelInternal = chat.activeChannel
        }
        observeUserChannels()
        // Runs before any cursor update, so it compares the new messages against the previously
        // shown lastMessage.
        loadMessagesIfNeeded(chat)
        updateChatHeader(chat)
        view.showInfo(chat.description)
        if (userChannelMode)
            view.hideProgress()
        else
            view.hideKeyboard()

        // Read time is the device's current time, formatted in markChatAsRead.
        if (chat.isUnread) {
            markChatAsRead(System.currentTimeMillis())
        }
    }

    /**
     * Если у чата есть изображение - отобразить его.
     * Иначе показываем аватарки участников.
     */
    fun updateChatHeader(chat: ChatViewObject) {
        // Members whose channel permalink SessionManager reports as the user's own are excluded,
        // so only other participants feed the avatars.
        val pinnedMembers = chat.members?.asSequence()
            ?.map { member -> member.channel }
            ?.filter { channel -> !SessionManager.isMyChannel(channel.permalink) }
            ?.toList() ?: emptyList()
        // Keeps at most the first four avatar URLs: six other members give four, two give two,
        // none gives an empty list.
        val pinnedAvatars = pinnedMembers
            .subList(0, if (pinnedMembers.size > 4) 4 else pinnedMembers.size)
            .map { channel -> channel.avatarUrl }

        val imageUrl = chat.image?.url
        // A chat image takes priority; the member avatars are passed to the view only when the
        // chat has no image URL.
        if (imageUrl != null) {
            view.showAttachments(imageUrl)
        } else {
            view.showPinnedMessages(pinnedAvatars)
        }
        // In join-request mode the chat info is not pushed, so only the header image or avatars
        // change.
        if (!userChannelMode) view.updateChatInfo(chat)
    }

    /**
     * Показываем сообщения чата и запоминаем первое и последнее из них.
     */
    fun showMessages(chat: ChatViewObject) {
        // An empty or null message list still clears the view through setMessages but leaves both
        // cursors at their old values.
        val messages = chat.messages.orEmpty()
        if (messages.isNotEmpty()) {
            firstMessage = messages.first()
            lastMessage = messages.last()
        }
        view.setMessages(messages)
    }

    /**
     * Only two combinations act: position above 0 while not editing clears the input, and position
     * 0 while editing shows loading. For example, position 5 while editing does nothing.
     */
    fun updateScrollButton(position: Int) {
        if (position > 0 && !view.isEditing()) {
            view.clearInput()
        } else if (position == 0 && view.isEditing()) {
            view.showLoading()
        }
    }

    /**
     * Взависимости от режима выбираем загрузку.
     */
    private fun createChatObservable(
        chatId: String,
        userChannelId: String?
    ): Observable<ChatViewObject> {
        // In join-request mode the join call is tried up to four times in total and unwrapped to
        // its chat. AssignSchedulers is applied after retry, so every attempt uses the same
        // schedulers. loading is raised on subscribe and is cleared only by the caller, loadChat.
        return if (userChannelMode) {
            chatsRepo.joinChat(chatId)
                .retry(3)
                .doOnSubscribe { loading = true }
                .map(JoinRequestViewObject::chat)
                .compose(AssignSchedulers())
        } else {
            // The normal fetch subscribes on io and is mapped from the graph model. Because retry
            // sits after doOnSubscribe, each of up to four attempts sets loading again.
            chatsRepo.fetchChat(chatId, userChannelId)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe { loading = true }
                .map { ChatViewObject.fromGraphChat(it) }
                .observeOn(AndroidSchedulers.mainThread())
                .retry(3)
        }
    }

    /**
     * чтобы видеть новые сообщения, надо подписаться на сокет юзера.
     */
    fun subscribeToUserCable(userId: Int?) {
        // Without a user id no socket subscription is made, and any existing one is kept.
        userId ?: return

        // The user subscription is requested before the old stream is disposed; if the connection
        // has no channel or message stream, webSocketSubscription becomes null.
        webSocketConnection.subscribeToUser(userId)
        webSocketSubscription?.dispose()
        // A stream error is only logged and ends this subscription; nothing resubscribes until the
        // next ON_RESUME.
        val subscription = webSocketConnection.channel?.messages?.subscribeBy(
            onError = {
                Analytics.logFailure("subscribeToUserCable")
            },
            onNext = {
                handleWebSocketEvent(it)
            }
        )
        webSocketSubscription = subscription
        subscription?.let(disposables::add)
    }

    fun uploadImage(context: Context, uri: Uri, userChannelId: String) {
        // Reads the whole file into memory on the IO dispatcher and sends it as a data URI of the
        // form data:<mime>;base64,<payload>, with a single space as the message text. If the
        // content resolver returns no stream, nothing is sent. chatIdValue is read on this
        // background thread, so the chat must already be loaded.
        coroutineScope.launch(Dispatchers.IO) {
            val resolver = context.contentResolver
            val inputStream = resolver.openInputStream(uri) ?: return@launch
            val mimeType = resolveMimeType(uri, resolver)
            val body = inputStream.readBytes()
            val base64Avatar = "data:$mimeType;base64,${Base64.encodeToString(body, Base64.DEFAULT)}"
            inputStream.closeQuietly()

            // retry sits after the scheduler transform, so a failure resubscribes the whole post,
            // up to three more attempts. This subscription is not added to disposables.
            chatsRepo.postMessage(chatIdValue, " ", base64Avatar, userChannelId)
                .compose(AssignSchedulers())
                .retry(3)
                .subscribeBy(
                    onError = {
                        Analytics.logError("uploadImage", it.message)
                    },
                    onNext = {
                        SessionManager.increaseSentMessagesCount()
                        view.addMessage(it)
                        view.showEmptyState()
                    }
                )
        }
    }

    fun declineJoinRequest() {
        // pendingChatId is set only by loadChat in join-request mode, so outside that mode this
        // returns without a request.
        val chatId = pendingChatId ?: return
        // refreshJoinRequests runs in doOnNext, before the success callback closes the view.
        chatsRepo
            .declineJoinRequest(chatId)
            .doOnNext { chatsRepo.refreshJoinRequests() }
            .compose(AssignSchedulers())
            .subscribeBy(
                onError = { Analytics.logError("declineJoinRequest", it.message); view.showKeyboard() },
                onNext = { Analytics.logEvent("decline_join_request"); view.close() }
            )
            .also(disposables::add)
    }

    /**
     * После удаления обновляем сообщение во вьюхе
     */
    private fun handleMessageAction(result: Any, action: MessageAction) {
        // Only a delete changes the list; its result must be a MessageViewObject. Results of other
        // actions are ignored.
        if (action is DeleteAction) {
            view.updateMessage(result as MessageViewObject)
        }
    }

    private fun handleMessageActionFailure(error: Throwable, action: MessageAction) {
        view.showKeyboard()
    }

    /**
     * Запросить список следующих сообщений начиная с последнего
     */
    private fun loadNextMessages(
        chatId: String,
        message: MessageViewObject?,
        userChannelId: String?,
        action: ScrollAction = ScrollAction.NONE
    ) {
        // A fetch already in flight, whether paging or chat loading, makes this a no-op, so a
        // scroll or socket event in that window starts no request.
        if (loading) {
            return
        }

        if (message == null || userChannelId == null) {
            return
        }

        /* load messages */
        val timestamp = message.createdAt ?: return
        // retry is placed after doOnSubscribe, so each of up to four attempts sets loading again;
        // both callbacks clear it.
        chatsRepo.fetchNextMessages(chatId, timestamp, userChannelId)
            .doOnSubscribe { loading = true }
            .observeOn(AndroidSchedulers.mainThread())
            .retry(3)
            .subscribeBy(
                onError = {
                    Analytics.logError("loadNextMessages", it.message)
                    loading = false
                },
                onNext = { messages ->
                    view.setParticipants(messages)
                    when (action) {
                        // SCROLL_DOWN comes from a socket event while at position 0,
                        // SHOW_SCROLL_BUTTON from one while scrolled away; NONE, the default used
                        // by scrolling, does nothing extra.
                        ScrollAction.SCROLL_DOWN -> view.hideLoading()
                        ScrollAction.SHOW_SCROLL_BUTTON -> view.clearInput()
                        else -> Unit
                    }
                    loading = false
                }
            )
            .also(disposables::add)
    }

    /**
     * Подгрузить сообщения до указанной даты
     */
    fun loadPreviousMessages(
        chatId: String,
        message: MessageViewObject?,
        userChannelId: String?
    ) {
        // Mirrors loadNextMessages with firstMessage's createdAt as the cursor; results go to
        // prependMessages, and firstMessage itself is not moved here.
        if (loading) {
            return
        }

        if (message == null || userChannelId == null) {
            return
        }

        /* load messages */
        val timestamp = message.createdAt ?: return
        chatsRepo.fetchPreviousMessages(chatId, timestamp, userChannelId)
            .doOnSubscribe { loading = true }
            .observeOn(AndroidSchedulers.mainThread())
            .retry(3)
            .subscribeBy(
                onError = {
                    Analytics.logError("loadPreviousMessages", it.message)
                    loading = false
                },
                onNext = { messages ->
                    view.prependMessages(messages)
                    loading = false
                }
            )
            .also(disposables::add)
    }

    /**
     * Sends nothing itself: it fetches messages newer than lastMessage, with no scroll action,
     * once a chat, non-empty ids and a last message exist.
     */
    fun resendLastMessage() {
        if (!hasChat()) {
            return
        }
        if (chatIdValue == "") {
            return
        }
        if (lastMessage == null) {
            return
        }
        if (activeChannelId == "") {
            return
        }

        loadNextMessages(
            chatIdValue,
            lastMessage,
            activeChannelId
        )
    }

    /**
     * Загрузить чат
     */
    fun loadChat(chatId: String, userChannelId: String) {
        // In join-request mode the chat id and a placeholder channel are stored first, so
        // pendingChatId and activeChannelId are usable before the chat arrives.
        if (userChannelMode) {
            pendingChatId = chatId
            activeChannelInternal = ChannelViewObject(userChannelId)
            view.scrollToBottom()
        } else {
            view.showToast(chatId)
            view.clearMessages()
        }

        // Both outcomes clear loading. Success clears it before onChatLoaded, so paging triggered
        // during that call is not blocked.
        createChatObservable(chatId, userChannelId)
            .subscribeBy(
                onError = {
                    Analytics.logError("loadChat", it.message)
                    this.loading = false
                },
                onNext = { loadedChat ->
                    this.loading = false
                    onChatLoaded(loadedChat)
                }
            )
            .also(disposables::add)
    }

    /**
     * Disposing before super keeps late emissions from reaching the view during teardown.
     */
    override fun onDestroy() {
        disposables.dispose()
        super.onDestroy()
    }

    /**
     * dy of 0 counts as a forward scroll, so an event with no movement can start a next-page load.
     * The pair's second element is ignored.
     */
    fun onPagingDataChanged(data: Pair<RecyclerViewScrollEvent?, *>) {
        val event = data.first ?: return
        when {
            event.dy >= 0 && canLoadNextMessages() -> loadNextMessages(
                chatIdValue,
                lastMessage,
                activeChannelId
            )
            event.dy < 0 && canLoadPreviousMessages() -> loadPreviousMessages(
                chatIdValue,
                firstMessage,
                activeChannelId
            )
        }
    }

    /**
     * grouping messages by author channel
     */
    fun groupMessagesByAuthor(messages: List<MessageViewObject>): List<MessageListItem> {
        val groupedMessages: MutableList<MessageListItem> = mutableListOf()
        val trackedMessages = messages.toMutableList()

        if (messages.isNotEmpty()) {
            while (trackedMessages.isNotEmpty()) {
                val currentAuthor = trackedMessages.first().channel
                val authorMessages: MutableList<MessageViewObject> = mutableListOf()
                par@ for (message in trackedMessages) {
                    if (message.channel != currentAuthor) {
                        break@par
                    }

                    val previousMessage = trackedMessages.findPrevious(message)
                    if (previousMessage != null) {
                        val createdAt = message.createdAtMillis ?: 0L
                        val previousCreatedAt = previousMessage.createdAtMillis ?: 0L
                        if (createdAt - previousCreatedAt >= MessageGrouping.intervalMillis) {
                            break@par
                        }
                    }
                    authorMessages.add(message)
                }

                trackedMessages.removeAll(authorMessages)
                groupedMessages.add(
                    MessageListItem(
                        messages = authorMessages,
                        user = authorMessages.first().channel
                    )
                )
            }
        }

        return groupedMessages.toList()
    }

    /**
     * Пометить чат прочитанным
     * @param timestamp время прочтения
     */
    fun markChatAsRead(timestamp: Long) {
        // java.sql.Date still carries the full millisecond value, so the formatted string keeps
        // time and milliseconds. Only the normal-chat branch uses it.
        val timestampValue: String = dateFormat.format(Date(timestamp))

        // Join-request mode marks the pending request by id and ignores the timestamp; nothing is
        // sent if no request id was stored.
        if (userChannelMode) {
            val chatId = pendingChatId ?: return
            chatsRepo
                .markJoinRequestAsRead(chatId)
                .compose(AssignSchedulers())
                .doOnNext { chatsRepo.refreshJoinRequests() }
                .subscribeBy(
                    onError = { Analytics.logError("markJoinRequestAsRead", it.message) },
                    onNext = { }
                )
                .also(disposables::add)
        } else {
            // Repository refresh hooks run in doOnNext, only after the server accepts the read
            // mark; errors are only logged.
            chatsRepo
                .markChatAsRead(chatIdValue, timestampValue)
                .compose(AssignSchedulers())
                .doOnNext { chatsRepo.refreshChat() }
                .subscribeBy(
                    onError = { Analytics.logError("markChatAsRead", it.message) },
                    onNext = { }
                )
                .also(disposables::add)
        }
    }

    /* socket connection lifecycle call handlers */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun startWebSocketConnection() {
        // Connects first, then subscribes with the stored userId; with a null userId the
        // connection opens but no stream is observed.
        webSocketConnection.connect()
        subscribeToUserCable(userId)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun stopWebSocketConnection() {
        // The local stream is disposed before unsubscribe and disconnect, so events emitted during
        // teardown are not handled.
        webSocketSubscription?.dispose()
        webSocketConnection.unsubscribe()
        webSocketConnection.disconnect()
    }

    private fun loadMessagesIfNeeded(chat: ChatViewObject) {
        // Without messages nothing is shown and the cursors stay as they were.
        val newestMessage = chat.messages?.lastOrNull() ?: return
        val newestCreatedAt = newestMessage.createdAtMillis ?: 0L
        val lastCreatedAt = lastMessage?.createdAtMillis ?: 0L
        // Messages are replaced when the user is scrolled away from the bottom or the chat brings
        // something newer. For example, at the bottom with both newest times equal to 1000, the
        // list is left alone; with lastMessage null any positive time is newer.
        if (!view.isAtBottom() || newestCreatedAt > lastCreatedAt) {
            showMessages(chat)
        }
    }

    private fun resolveMimeType(uri: Uri, resolver: ContentResolver): String? {
        return if (uri.scheme == ContentResolver.SCHEME_CONTENT) {
            resolver.getType(uri)
        } else {
            val extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString())
            MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.lowercase())
        }
    }

    private fun canLoadNextMessages(): Boolean {
        val message = lastMessage ?: return false
        // A next-page load needs an active last message, a scroll position of 3 or less, and no
        // fetch in flight.
        return message.active && view.scrollPosition <= 3 && !loading
    }

    private fun canLoadPreviousMessages(): Boolean {
        val message = firstMessage ?: return false
        // With messageCount 20, itemCount 22 allows a load (23 > 22), while itemCount 23 does not.
        return message.enabled &&
            (view.messageCount + 3) > view.itemCount &&
            !loading
    }

    // Reacts only to events of the currently opened chat
    private fun handleWebSocketEvent(response: Response<Message>) {
        // Events without a message are dropped. The chat id is compared as a string, so the chat
        // must already be loaded.
        val message = response.message as Message? ?: return
        if (message.chatId.toString() == chatIdValue) {
            if (message.event == Event.message_destroyed) {
                // A destroyed-message event launches on coroutineScope and only calls setTitle
                // with the message id; the list itself is not changed here.
                coroutineScope.launch {
                    view.setTitle(message.messageId.toString())
                }
            }
            if (message.event == Event.new_message) {
                // A new message triggers a next-page fetch, but if loading is set at that moment
                // the event is lost.
                if(view.scrollPosition == 0) {
                    loadNextMessages(
                        chatIdValue,
                        lastMessage,
                        activeChannelId,
                        ScrollAction.SCROLL_DOWN,
                    )
                } else {
                    loadNextMessages(
                        chatIdValue,
                        lastMessage,
                        activeChannelId,
                        ScrollAction.SHOW_SCROLL_BUTTON
                    )
                }
            }
        }
    }

    fun performMessageAction(message: MessageViewObject, messageAction: MessageAction) {
        // A reply outside join-request mode only opens the author's channel; in join-request mode
        // a reply goes through the generic perform path below.
        if (messageAction is ReplyAction && !userChannelMode) {
            view.showChannel(message.channel)
        } else if (messageAction is RetryAction) {
            // A retry bypasses perform and reposts the body through retryMessage with the current
            // channel.
            retryMessage(message, activeChannelId)
        } else {
            messageAction.perform(chatsRepo, message, activeChannelId)
                .compose(AssignSchedulers())
                .subscribeBy(
                    onError = { handleMessageActionFailure(it, messageAction) },
                    onNext = { handleMessageAction(it, messageAction) }
                )
                .also(disposables::add)
        }

    }

    fun retryMessage(message: MessageViewObject, userChannelId: String?) {
        // A message without a body is not resent.
        val body = message.body ?: return

        // Posts once, with no attachment and no retry operator. Success counts the message as sent
        // and swaps the local item for the server's; failure removes it from the view.
        chatsRepo.postMessage(chatIdValue, body, null, userChannelId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = {
                    view.removeMessage(message)
                    view.showEmptyState()
                },
                onNext = { messageResult ->
                    SessionManager.increaseSentMessagesCount()
                    view.replaceMessage(message, messageResult)
                    view.showEmptyState()
                }
            )
            .also(disposables::add)
    }

    fun sendMessage(message: Spannable) {
        // Markup that is empty or only whitespace is not sent.
        val markup = message.toMarkup()
        if (markup.isBlank()) {
            return
        }

        // The local item gets a random UUID and IN_PROGRESS status. The same instance is passed to
        // replaceMessage on success, and an ERROR copy to removeMessage on failure. It reads
        // activeChannel, so a channel must be set.
        val fakeMessage = MessageViewObject(
            id = UUID.randomUUID().toString(),
            body = markup,
            channel = activeChannel,
            chatId = chatIdValue,
            createdAt = Timestamp(System.currentTimeMillis()),
            attachments = emptyList(),
            status = MessageViewObject.MessageStatus.IN_PROGRESS
        )

        view.removeMessage(fakeMessage)
        view.showEmptyState()

        // The text goes out with no attachment under activeChannelId. A success logs an analytics
        // event and increments the sent counter before swapping in the server message.
        chatsRepo.postMessage(chatIdValue, markup, null, activeChannelId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = {
                    view.removeMessage(fakeMessage.copy(status = MessageViewObject.MessageStatus.ERROR))
                },
                onNext = { messageResult ->
                    Analytics.logEvent("chat_message")
                    SessionManager.increaseSentMessagesCount()
                    view.replaceMessage(fakeMessage, messageResult)
                }
            )
            .also(disposables::add)
    }

}
