/*
 * MVP view contract for adding members: it exposes the search input as an Observable of typed text
 * and receives member lists as channel view objects, errors, or a chat to show.
 */
package com.evnelor.messenger.mvp.view;

import com.evnelor.core.viewObjects.ChannelViewObject;
import com.evnelor.messenger.viewObjects.ChatViewObject;

import java.util.List;

import io.reactivex.Observable;

import com.hannesdorfmann.mosby3.mvp.MvpView;

public interface AddMemberView extends MvpView {
  Observable<CharSequence> getSearchView();

  void showMembers(List<ChannelViewObject> members);

  void showError(Throwable throwable);

  void showChat(ChatViewObject chatViewObject);
}
