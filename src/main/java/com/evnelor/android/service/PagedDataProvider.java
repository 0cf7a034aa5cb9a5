/*
 * Describes a source of paged lists through one method, createPageObservable, which returns an
 * observable for a page index and size. Each static factory returns an anonymous subclass that
 * captures an id or tag and forwards the request to one App.getService() call for channels, coubs,
 * friends, followers, following, likers, recoubers or notifications. CoubPagedDataProvider extends
 * this type with a start-coub variant.
 */
package com.evnelor.android.service;

import com.evnelor.android.App;
import com.evnelor.android.model.ChannelVO;
import com.evnelor.android.model.CoubVO;
import com.evnelor.android.model.FriendVO;
import com.evnelor.android.model.NotificationVO;

import rx.Observable;

public abstract class PagedDataProvider<T> {


    /**
     * Only the tag and page number reach the service; pageSize is not forwarded.
     */
    public static PagedDataProvider<ChannelVO> createChannelsByTagProvider(final String tag) {
        return new PagedDataProvider<ChannelVO>() {
            @Override
            public Observable<PagedData<ChannelVO>> createPageObservable(int page, int pageSize) {
                return App.getService().getRelatedChannelsPageByTag(tag, page);
            }
        };

    }

    /**
     * Same request as CoubPagedDataProvider.createTagFeedProvider, without the start-coub variant.
     */
    public static PagedDataProvider<CoubVO> createCoubsByTagProvider(final String tag) {
        return new PagedDataProvider<CoubVO>() {
            @Override
            public Observable<PagedData<CoubVO>> createPageObservable(int page, int pageSize) {
                return App.getService().getTagFeedPage(tag, page,pageSize);
            }
        };

    }

    /**
     * Followers, following, likers and recoubers all take an int id captured at creation.
     * Followers and following use a channel id, while likers and recoubers use a coub id.
     */
    public static PagedDataProvider<ChannelVO> createFollowersProvider(final int channelId) {
        return new PagedDataProvider<ChannelVO>() {
            @Override
            public Observable<PagedData<ChannelVO>> createPageObservable(int page, int pageSize) {
                return App.getService().getFollowersPage(channelId, page, pageSize);
            }
        };

    }

    public static PagedDataProvider<FriendVO> createFriendListProvider() {
        return new PagedDataProvider<FriendVO>() {
            @Override
            public Observable<PagedData<FriendVO>> createPageObservable(int page, int pageSize) {
                return App.getService().getFriendsPage(page, pageSize);
            }
        };

    }

    public static PagedDataProvider<ChannelVO> createFollowingProvider(final int channelId) {
        return new PagedDataProvider<ChannelVO>() {
            @Override
            public Observable<PagedData<ChannelVO>> createPageObservable(int page, int pageSize) {
                return App.getService().getFollowingPage(channelId, page,pageSize);
            }
        };

    }

    public static PagedDataProvider<ChannelVO> createLikersProvider(final int coubId) {
        return new PagedDataProvider<ChannelVO>() {
            @Override
            public Observable<PagedData<ChannelVO>> createPageObservable(int page, int pageSize) {
                return App.getService().getLikersPage(coubId, page, pageSize);
            }
        };

    }

    public static PagedDataProvider<ChannelVO> createRecoubersProvider(final int coubId) {
        return new PagedDataProvider<ChannelVO>() {
            @Override
            public Observable<PagedData<ChannelVO>> createPageObservable(int page, int pageSize) {
                return App.getService().getRecoubersPage(coubId, page, pageSize);
            }
        };

    }

    /**
     * Notifications are requested by page number alone; pageSize is not forwarded.
     */
    public static PagedDataProvider<NotificationVO> createNotificationsProvider() {
        return new PagedDataProvider<NotificationVO>() {
            @Override
            public Observable<PagedData<NotificationVO>> createPageObservable(int page,int pageSize) {
                return App.getService().getNotificationPage(page);
            }
        };

    }

    /**
     * Implementations return an observable for one page, passing page and pageSize to the service
     * as given, except where a factory drops pageSize.
     */
    public abstract Observable<PagedData<T>> createPageObservable(int page,int pageSize);

}
