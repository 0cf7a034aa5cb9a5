package com.evnelor.core.repository

import com.evnelor.core.model.ChannelVO
import com.evnelor.core.model.stories.StoriesResponse
import com.evnelor.core.model.stories.Story
import com.evnelor.core.responses.SimpleStatus
import com.evnelor.core.service.AssignSchedulers
import com.evnelor.core.service.PagedData
import com.evnelor.core.service.StoriesApi

import kl.c_2

import rn.a_2

import sm.n_2

class StoriesRepositoryImpl(
    private val storiesApi: StoriesApi
) : StoriesRepository {

    /**
     * Carries (id, count) pairs pushed by notifyCommentsCountChanged to everyone holding the
     * stream from getCommentsCountObservable.
     */
    private val commentsCountRelay: c_2<Pair<Int, Int>> = c_2.g()

    private val commentsCountObservable: n_2<Pair<Int, Int>> = commentsCountRelay

    override fun getCommentsCountObservable(): n_2<Pair<Int, Int>> {
        return commentsCountObservable
    }

    override fun getChannelStories(channelId: Int, pageNumber: Int, perPage: Int, orderBy: String): n_2<StoriesResponse> {
        return storiesApi.getChannelStories(channelId, pageNumber, perPage, orderBy)
            .subscribeOn(a_2.c())
    }

    override fun getChannelStories(channelPermalink: String, pageNumber: Int, perPage: Int, orderBy: String): n_2<StoriesResponse> {
        return storiesApi.getChannelStories(channelPermalink, pageNumber, perPage, orderBy)
            .subscribeOn(a_2.c())
    }

    override fun getBestStories(url: String, pageNumber: Int, perPage: Int): n_2<StoriesResponse> {
        return storiesApi.getBestStories(url, pageNumber, perPage)
            .subscribeOn(a_2.c())
    }

    override fun getFeaturedStories(pageNumber: Int, perPage: Int): n_2<StoriesResponse> {
        return storiesApi.getFeaturedStories(pageNumber, perPage)
            .subscribeOn(a_2.c())
    }

    override fun getFriendsStories(pageNumber: Int, perPage: Int): n_2<StoriesResponse> {
        return storiesApi.getFriendsStories(pageNumber, perPage)
            .subscribeOn(a_2.c())
    }

    override fun getStory(storyId: Int): n_2<Story> {
        // The views-count call goes first. The story is requested only from inside flatMap, after
        // that call emits, so each story fetch records a view.
        return updateViewsCount(storyId)
            .flatMap {
                storiesApi.getStory(storyId)
            }
            .subscribeOn(a_2.c())
    }

    override fun notifyCommentsCountChanged(id: Int, count: Int) {
        commentsCountRelay.accept(id to count)
    }

    override fun likeStory(storyId: Int, isLike: Boolean, type: Int): n_2<SimpleStatus> {
        // isLike selects the call: true sets the like, false removes it, both for the given type.
        return if (isLike) {
            storiesApi.setLike(storyId, type, "")
                .subscribeOn(a_2.c())
        } else {
            storiesApi.unsetLike(storyId, type)
                .subscribeOn(a_2.c())
        }
    }

    override fun repostStory(storyId: Int, isRepost: Boolean, type: Int): n_2<SimpleStatus> {
        // isRepost chooses between setting and removing the repost.
        return if (isRepost) {
            storiesApi.setRepost(storyId, type)
                .subscribeOn(a_2.c())
        } else {
            storiesApi.unsetRepost(storyId, type)
                .subscribeOn(a_2.c())
        }
    }

    override fun getLikersPage(storyId: Int, page: Int): n_2<PagedData<ChannelVO>> {
        // Callers count pages from 0 and the API counts from 1, so page 0 requests page 1.
        return storiesApi.getLikersPage(storyId, page + 1)
            .compose(AssignSchedulers())
    }

    override fun getRecoubersPage(storyId: Int, page: Int): n_2<PagedData<ChannelVO>> {
        // Same page shift as likers: page 2 here requests API page 3.
        return storiesApi.getRecoubersPage(storyId, page + 1)
            .compose(AssignSchedulers())
    }

    override fun updateViewsCount(storyId: Int): n_2<Any> {
        // The request always identifies the client with the fixed pair "app" and "android".
        return storiesApi.updateViewsCount(storyId, "app", "android")
            .subscribeOn(a_2.c())
    }
}
