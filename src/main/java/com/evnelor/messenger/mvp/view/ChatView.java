/*
 * MVP view contract for a chat conversation screen that a presenter drives. It takes whole message
 * lists to set, append or prepend, plus single-message add, replace, update and remove calls. It
 * also covers loading, keyboard, scrolling, header and pinned-message display. The presenter can
 * query it for item and message counts, scroll position, whether the list is at the bottom, and
 * whether input is being edited. Several list methods take a raw List, so their element type is
 * not fixed by this interface.
 */
package com.evnelor.messenger.mvp.view;

import com.evnelor.core.viewObjects.ChannelViewObject;
import com.evnelor.messenger.viewObjects.ChatViewObject;
import com.evnelor.messenger.viewObjects.MessageViewObject;

import java.util.List;

import com.hannesdorfmann.mosby3.mvp.MvpView;

public interface ChatView extends MvpView {
  void addMessage(MessageViewObject messageViewObject);

  void addMessages(List list);

  void clearInput();

  void clearMessages();

  void close();

  int getItemCount();

  int getMessageCount();

  int getScrollPosition();

  void hideKeyboard();

  void hideLoading();

  void hideProgress();

  boolean isAtBottom();

  boolean isEditing();

  void prependMessages(List list);

  void removeMessage(MessageViewObject messageViewObject);

  void replaceMessage(MessageViewObject oldMessage, MessageViewObject newMessage);

  void scrollToBottom();

  void setMessages(List list);

  void setParticipants(List list);

  void setTitle(String title);

  void showAttachments(String... attachments);

  void showChannel(ChannelViewObject channelViewObject);

  void showChatHeader(ChatViewObject chatViewObject, String text);

  void showEmptyState();

  void showInfo(String text);

  void showKeyboard();

  void showLoading();

  void showPinnedMessages(List list);

  void showToast(String text);

  void updateChatInfo(ChatViewObject chatViewObject);

  void updateMessage(MessageViewObject messageViewObject);
}
