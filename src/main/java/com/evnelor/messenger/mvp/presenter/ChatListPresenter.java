/*
 * Presenter for the chat list that gets its ChatRepository and WebSocketConnection injected
 * through DiPlugin when it is constructed. Load and reload requests go straight to the repository,
 * and unread counts are pushed to the view state. The method tagged ON_RESUME subscribes to the
 * user channel's message stream, and each non-null Message triggers refreshChats. The method
 * tagged ON_PAUSE disposes that subscription.
 */
package com.evnelor.messenger.mvp.presenter;

import javax.inject.Inject;

import unnamed.BasePresenter;
import unnamed.ChatRepository;
import unnamed.DiPlugin;
import unnamed.IChatsView;
import unnamed.Message;
import unnamed.Response;
import unnamed.UserCableChannel;
import unnamed.WebSocketConnection;
import unnamed.fk1;
import unnamed.gd;
import unnamed.hz1;
import unnamed.mw1;
import unnamed.ov1;
import unnamed.uc;
import unnamed.xc;
import unnamed.xk1;

public final class ChatListPresenter extends BasePresenter<IChatsView> implements xc {

    @Inject
    public ChatRepository chatsRepo;

    public xk1 webSocketSubscription;

    @Inject
    public WebSocketConnection webSocketConnection;

    public ChatListPresenter() {
        DiPlugin.Companion.getDependency().inject(this);
    }

    /**
     * A null count is ignored; any count above zero shows the indicator, so 3 shows it and 0 or a
     * negative count hides it.
     */
    public final void updateUnreadIndicator(Integer count) {
        if (count != null) {
            getViewState().showUnreadIndicator(count > 0);
        }
    }

    public final void updateUnreadCount(Integer count) {
        if (count != null) {
            getViewState().showUnreadCount(count);
        }
    }

    public final ChatRepository getChatsRepo() {
        return chatsRepo;
    }

    public final void reloadChats() {
        chatsRepo.loadInitial();
    }

    public final void subscribeToWebSocket() {
        // Disposing the previous subscription first keeps a repeated resume from leaving two live
        // listeners, each refreshing the chats.
        if (webSocketSubscription != null) {
            webSocketSubscription.dispose();
        }
        // This stays null when there is no user channel or no message stream, which clears the
        // stored subscription.
        xk1 subscription = null;
        UserCableChannel channel = webSocketConnection.getUserChannel();
        if (channel != null) {
            fk1<Response<Message>> messages = channel.getMessages();
            if (messages != null) {
                hz1 onMessage = o -> {
                    Message message = ((Response<Message>) o).getMessage();
                    if (message != null) {
                        message.getEvent();
                        chatsRepo.refreshChats();
                    }
                    return mw1.a;
                };
                // Stream errors go to ErrorIgnorer, which drops them.
                subscription = ov1.a(messages, ErrorIgnorer.INSTANCE, null, onMessage, 2, null);
            }
        }
        webSocketSubscription = subscription;
    }

    public final void loadChats() {
        chatsRepo.loadChats();
    }

    @gd(uc.a.ON_RESUME)
    public final void startWebSocketConnection() {
        subscribeToWebSocket();
    }

    @gd(uc.a.ON_PAUSE)
    public final void stopWebSocketConnection() {
        if (webSocketSubscription != null) {
            webSocketSubscription.dispose();
        }
    }
}
