/*
 * The view side of an MVP contract built on Mosby's MvpView. Three methods expose RxJava
 * Observable streams coming from the view. The remaining methods push playback, like, comment and
 * story-result state into the view, or ask it to scroll, show a story, show messages or errors, or
 * show loading.
 */
package com.evnelor.android.ui.stories.view;

import com.evnelor.core.model.stories.Story;

import app.stories.CommentsState;
import app.stories.LikeState;
import app.stories.PlaybackState;

import app.stories3.StoryResult;

import io.reactivex.Observable;

import app.feed3.ScrollEvent;

import com.hannesdorfmann.mosby3.mvp.MvpView;

public interface IStoryView extends MvpView {

    Observable<ScrollEvent> getViewSource();

    /**
     * The wildcard element type means callers can only treat the emitted items as Object.
     */
    Observable<?> getPlayerSource();

    Observable<?> getCommentsSource();

    void setPlaybackState(PlaybackState playbackState);

    void setSelectedPosition(Integer channelId);

    void setSpanListener(LikeState likeState);

    void setOnLoadListener(CommentsState commentsState);

    void setAdapter(StoryResult storyResult);

    void setVisibleCount(int position);

    void scrollToPosition(int position);

    void copyStoryLink(int storyId);

    void showStory(Story story);

    void showMessage(String providerId, int coubId);

    void showError(String providerId, int coubId);

    void setCounter(int storyId);

    void showLoading();
}
