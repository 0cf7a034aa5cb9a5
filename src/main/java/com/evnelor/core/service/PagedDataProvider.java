/*
 * Builds serializable factories that turn a page index and size into an RxJava Observable of one
 * PagedData page. Each static method captures its ids or strings in an anonymous subclass. It then
 * forwards every page request either to the CoubService singleton or to a StoriesRepository passed
 * in. Only the tag feed provider forwards pageSize; every other provider sends the index alone.
 */
package com.evnelor.core.service;

import com.evnelor.core.model.ChannelVO;
import com.evnelor.core.model.CoubVO;
import com.evnelor.core.model.NotificationVO;
import com.evnelor.core.repository.StoriesRepository;

import java.io.Serializable;

import io.reactivex.Observable;

/**
 * Subclasses are anonymous classes, and the arguments they capture become their fields.
 */
public abstract class PagedDataProvider<T> implements Serializable {
    /**
     * The caller supplies both arguments, and each implementation below chooses which of them to
     * forward.
     */
    public abstract Observable<PagedData<T>> createPageObservable(int pageIndex, int pageSize);

    /**
     * channelId is fixed at creation, so a single provider serves every page of that channel's
     * followers.
     */
    public static PagedDataProvider<ChannelVO> createFollowersProvider(final int channelId) {
        return new PagedDataProvider<ChannelVO>() {
            @Override
            public Observable<PagedData<ChannelVO>> createPageObservable(final int pageIndex, final int pageSize) {
                // pageSize is not forwarded, so only channelId and pageIndex reach
                // getFollowersPage.
                return CoubService.getInstance().getFollowersPage(channelId, pageIndex);
            }
        };
    }

    public static PagedDataProvider<ChannelVO> createFollowingProvider(final int channelId) {
        return new PagedDataProvider<ChannelVO>() {
            @Override
            public Observable<PagedData<ChannelVO>> createPageObservable(final int pageIndex, final int pageSize) {
                return CoubService.getInstance().getFollowingPage(channelId, pageIndex);
            }
        };
    }

    /**
     * This provider is keyed by coubId rather than a channel id, and the same id reaches
     * getLikersPage for every page.
     */
    public static PagedDataProvider<ChannelVO> createLikersProvider(final int coubId) {
        return new PagedDataProvider<ChannelVO>() {
            @Override
            public Observable<PagedData<ChannelVO>> createPageObservable(final int pageIndex, final int pageSize) {
                return CoubService.getInstance().getLikersPage(coubId, pageIndex);
            }
        };
    }

    public static PagedDataProvider<ChannelVO> createRecoubersProvider(final int coubId) {
        return new PagedDataProvider<ChannelVO>() {
            @Override
            public Observable<PagedData<ChannelVO>> createPageObservable(final int pageIndex, final int pageSize) {
                return CoubService.getInstance().getRecoubersPage(coubId, pageIndex);
            }
        };
    }

    public static PagedDataProvider<ChannelVO> createRemixersProvider(final int coubId) {
        return new PagedDataProvider<ChannelVO>() {
            @Override
            public Observable<PagedData<ChannelVO>> createPageObservable(final int pageIndex, final int pageSize) {
                return CoubService.getInstance().getRemixersPage(coubId, pageIndex);
            }
        };
    }

    /**
     * It takes no id, so each notification page depends only on pageIndex.
     */
    public static PagedDataProvider<NotificationVO> createNotificationsProvider() {
        return new PagedDataProvider<NotificationVO>() {
            @Override
            public Observable<PagedData<NotificationVO>> createPageObservable(final int pageIndex, final int pageSize) {
                return CoubService.getInstance().getNotificationPage(pageIndex);
            }
        };
    }

    /**
     * The tag and the order are captured once and reused for every page.
     */
    public static PagedDataProvider<CoubVO> createCoubsByTagProvider(String tagName, String orderBy) {
        final String tag = tagName;
        final String order = orderBy;
        return new PagedDataProvider<CoubVO>() {
            @Override
            public Observable<PagedData<CoubVO>> createPageObservable(final int pageIndex, final int pageSize) {
                // Both paging arguments pass through unchanged; for example,
                // createPageObservable(2, 20) calls getTagFeedPage(tag, order, 2, 20).
                return CoubService.getInstance().getTagFeedPage(tag, order, pageIndex, pageSize);
            }
        };
    }

    /**
     * Pages are read through the given StoriesRepository instead of CoubService, and the provider
     * keeps that repository reference for as long as it exists.
     */
    public static PagedDataProvider<ChannelVO> createStoryLikersProvider(final int storyId, final StoriesRepository storiesRepository) {
        return new PagedDataProvider<ChannelVO>() {
            @Override
            public Observable<PagedData<ChannelVO>> createPageObservable(final int pageIndex, final int pageSize) {
                return storiesRepository.getLikersPage(storyId, pageIndex);
            }
        };
    }

    /**
     * Works like the story likers provider but calls getRecoubersPage.
     */
    public static PagedDataProvider<ChannelVO> createStoryRecoubersProvider(final int storyId, final StoriesRepository storiesRepository) {
        return new PagedDataProvider<ChannelVO>() {
            @Override
            public Observable<PagedData<ChannelVO>> createPageObservable(final int pageIndex, final int pageSize) {
                return storiesRepository.getRecoubersPage(storyId, pageIndex);
            }
        };
    }
}
