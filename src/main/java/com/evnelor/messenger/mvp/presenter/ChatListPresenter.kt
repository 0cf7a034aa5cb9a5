/*
 * Sends reload, refresh and clear requests for the chat list to the repository. While the observed
 * lifecycle is resumed, it also refreshes chats on websocket messages. The lifecycle hooks run
 * only if it is registered as an observer. One field holds the current stream subscription.
 */
package com.evnelor.messenger.mvp.presenter

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.evnelor.messenger.mvp.view.ChatListView

import app.chat.ChatRepository
import app.mvp.BasePresenter

import app.socket.WebSocketConnection

import io.reactivex.rxkotlin.subscribeBy

import io.reactivex.disposables.Disposable

class ChatListPresenter(private val chatsRepo: ChatRepository,
                        private val webSocketConnection: WebSocketConnection
) : BasePresenter<ChatListView>(),
    LifecycleObserver {

    private var subscription: Disposable? = null

    fun reloadChats() {
        chatsRepo.reload()
    }

    fun onUnreadCountChanged(count: Int?) {
        count?.let {
            viewState.setRefreshing(it > 0)
        }
    }

    fun onTotalCountChanged(count: Int?) {
        count?.let {
            viewState.setUnreadCount(it)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun startWebSocketConnection() {
        subscribeToChats()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun stopWebSocketConnection() {
        subscription?.dispose()
    }

    fun subscribeToChats() {
        // Disposing first stops a repeated resume or a direct call from leaving an earlier stream
        // subscribed.
        subscription?.dispose()
        // If connect() or messages is null, the field becomes null and no messages are received.
        subscription = webSocketConnection.connect()?.messages
            ?.subscribeBy(
                onError = ErrorIgnorer
            ) { response ->
                response.message?.chatId?.let {
                    chatsRepo.refresh()
                }
            }
    }

    fun clearChats() {
        chatsRepo.clear()
    }

    /**
     * Errors are swallowed, so a failed stream ends updates until the next subscribe.
     */
    private object ErrorIgnorer : Function1<Throwable, Unit> {
        override fun invoke(throwable: Throwable) {}
    }
}
