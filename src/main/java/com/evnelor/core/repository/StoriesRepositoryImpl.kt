/*
 * Wraps StoriesApi for channel, best, featured and friends story lists, single stories, likes,
 * reposts, liker and recouber pages, and view counts. Most calls subscribe the API observable on
 * the io scheduler. Liker and recouber pages use AssignSchedulers instead. Comment count changes
 * go through a PublishRelay: notifyCommentsCountChanged pushes (id, count) pairs, and only current
 * subscribers of getCommentsCountObservable receive them, with no replay for later subscribers.
 */
package com.evnelor.core.repository

import com.evnelor.core.model.ChannelVO
import com.evnelor.core.model.stories.StoriesResponse
import com.evnelor.core.model.stories.Story
import com.evnelor.core.responses.SimpleStatus
import com.evnelor.core.service.AssignSchedulers
import com.evnelor.core.service.PagedData
import com.evnelor.core.service.StoriesApi

import com.jakewharton.rxrelay2.PublishRelay

import io.reactivex.schedulers.Schedulers

import io.reactivex.Observable

class StoriesRepositoryImpl(
    private val storiesApi: StoriesApi
) : StoriesRepository {

    /**
     * Each pair holds the id and the count given to notifyCommentsCountChanged. A relay never
     * emits error or completion, so subscribers stay attached.
     */
    private val commentsCountRelay: PublishRelay<Pair<Int, Int>> = PublishRelay.create()

    /**
     * Typed as Observable, so callers see only the subscribe side of the relay.
     */
    private val commentsCountObservable: Observable<Pair<Int, Int>> = commentsCountRelay

    override fun getCommentsCountObservable(): Observable<Pair<Int, Int>> {
        return commentsCountObservable
    }

    /**
     * Overload keyed by numeric channel id; the next one takes a channel permalink.
     */
    override fun getChannelStories(channelId: Int, pageNumber: Int, perPage: Int, orderBy: String): Observable<StoriesResponse> {
        return storiesApi.getChannelStories(channelId, pageNumber, perPage, orderBy)
            .subscribeOn(Schedulers.io())
    }

    override fun getChannelStories(channelPermalink: String, pageNumber: Int, perPage: Int, orderBy: String): Observable<StoriesResponse> {
        return storiesApi.getChannelStories(channelPermalink, pageNumber, perPage, orderBy)
            .subscribeOn(Schedulers.io())
    }

    override fun getBestStories(url: String, pageNumber: Int, perPage: Int): Observable<StoriesResponse> {
        return storiesApi.getBestStories(url, pageNumber, perPage)
            .subscribeOn(Schedulers.io())
    }

    override fun getFeaturedStories(pageNumber: Int, perPage: Int): Observable<StoriesResponse> {
        return storiesApi.getFeaturedStories(pageNumber, perPage)
            .subscribeOn(Schedulers.io())
    }

    override fun getFriendsStories(pageNumber: Int, perPage: Int): Observable<StoriesResponse> {
        return storiesApi.getFriendsStories(pageNumber, perPage)
            .subscribeOn(Schedulers.io())
    }

    override fun getStory(storyId: Int): Observable<Story> {
        // The story request runs only for items that updateViewsCount emits. If the view update
        // fails or completes empty, no story is loaded.
        return updateViewsCount(storyId)
            .flatMap {
                storiesApi.getStory(storyId)
            }
            .subscribeOn(Schedulers.io())
    }

    override fun notifyCommentsCountChanged(id: Int, count: Int) {
        commentsCountRelay.accept(id to count)
    }

    override fun likeStory(storyId: Int, isLike: Boolean, channelId: Int): Observable<SimpleStatus> {
        // isLike selects the call: true sets the like, false removes it, both for the given channel.
        return if (isLike) {
            storiesApi.setLike(storyId, channelId, "")
                .subscribeOn(Schedulers.io())
        } else {
            storiesApi.unsetLike(storyId, channelId)
                .subscribeOn(Schedulers.io())
        }
    }

    override fun repostStory(storyId: Int, isRepost: Boolean, channelId: Int): Observable<SimpleStatus> {
        return if (isRepost) {
            storiesApi.setRepost(storyId, channelId)
                .subscribeOn(Schedulers.io())
        } else {
            storiesApi.unsetRepost(storyId, channelId)
                .subscribeOn(Schedulers.io())
        }
    }

    override fun getLikersPage(storyId: Int, page: Int): Observable<PagedData<ChannelVO>> {
        // The page number is shifted by one before the request: page 0 is sent as 1, and page 2 is
        // sent as 3.
        return storiesApi.getLikersPage(storyId, page + 1)
            .compose(AssignSchedulers())
    }

    override fun getRecoubersPage(storyId: Int, page: Int): Observable<PagedData<ChannelVO>> {
        // Uses the same one-step page shift as getLikersPage.
        return storiesApi.getRecoubersPage(storyId, page + 1)
            .compose(AssignSchedulers())
    }

    override fun updateViewsCount(storyId: Int): Observable<Any> {
        // Every view update sends the fixed values "app" and "android" along with the story id.
        return storiesApi.updateViewsCount(storyId, "app", "android")
            .subscribeOn(Schedulers.io())
    }
}
