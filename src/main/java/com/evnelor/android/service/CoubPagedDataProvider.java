/*
 * Adds a second kind of page request to PagedDataProvider for coub feeds:
 * createPageObservableWithStartCoub fetches a page positioned at a given coub id, alongside the
 * plain page request. Each static factory returns an anonymous subclass that captures its
 * arguments, such as the feed path, permalink, tag or search string. The subclass forwards both
 * requests to the matching App.getService() call. Callers hold a provider and ask it for pages
 * without knowing which feed is behind it.
 */
package com.evnelor.android.service;

import com.evnelor.android.App;
import com.evnelor.android.controller.FeedFilterType;
import com.evnelor.core.model.CoubSuggestion;
import com.evnelor.android.model.CoubVO;

import java.util.ArrayList;

import rx.Observable;

public abstract class CoubPagedDataProvider<T extends CoubVO> extends PagedDataProvider<T> {

    public static CoubPagedDataProvider<CoubVO> createMainFeedProvider() {
        return new CoubPagedDataProvider<CoubVO>() {
            @Override
            public Observable<PagedData<CoubVO>> createPageObservable(int page, int pageSize) {
                return App.getService().getMainFeedPage(page, pageSize);
            }

            @Override
            public Observable<PagedData<CoubVO>> createPageObservableWithStartCoub(int coubId, int pageSize) {
                return null;
            }
        };

    }

    /**
     * The feed path is captured once and sent with both the plain and the start-coub request.
     */
    public static CoubPagedDataProvider<CoubVO> createCommonFeedProvider(final String feedPath) {
        return new CoubPagedDataProvider<CoubVO>() {
            @Override
            public Observable<PagedData<CoubVO>> createPageObservable(int page, int pageSize) {
                return App.getService().getCommonFeedPage(feedPath, page, pageSize);
            }

            @Override
            public Observable<PagedData<CoubVO>> createPageObservableWithStartCoub(int coubId, int pageSize) {
                return App.getService().getCommonFeedPageWithStartCoub(feedPath,pageSize, coubId);
            }


        };

    }

    /**
     * Suggestion pages are built from the given coubs list. The plain request sends only that list
     * and the page number, and the start-coub request sends the permalink in place of coubId, so
     * both ignore pageSize and the start variant ignores coubId.
     */
    public static CoubPagedDataProvider<CoubVO> createSuggestionFeedProvider(final String permalink, final ArrayList<CoubSuggestion> coubs) {
        return new CoubPagedDataProvider<CoubVO>() {
            @Override
            public Observable<PagedData<CoubVO>> createPageObservable(int page, int pageSize) {
                return App.getService().getSuggestsFeedPage(coubs, page);
            }

            @Override
            public Observable<PagedData<CoubVO>> createPageObservableWithStartCoub(int coubId, int pageSize) {
                return App.getService().getSuggestsFeedPageWithStartCoub(coubs, permalink);
            }


        };

    }

    /**
     * The filter type is sent with every request, so one provider always reads the channel feed
     * under the same filter.
     */
    public static CoubPagedDataProvider<CoubVO> createChannelFeedProvider(final String permalink, final FeedFilterType type) {
        return new CoubPagedDataProvider<CoubVO>() {
            @Override
            public Observable<PagedData<CoubVO>> createPageObservable(int page, int pageSize) {
                return App.getService().getChannelFeedPage(permalink, type, page, pageSize);
            }

            @Override
            public Observable<PagedData<CoubVO>> createPageObservableWithStartCoub(int coubId, int pageSize) {
                return App.getService().getChannelFeedPageWithStartCoub(permalink, type, pageSize, coubId);
            }


        };

    }

    public static CoubPagedDataProvider<CoubVO> createTagFeedProvider(final String tag) {
        return new CoubPagedDataProvider<CoubVO>() {
            @Override
            public Observable<PagedData<CoubVO>> createPageObservable(int page, int pageSize) {
                return App.getService().getTagFeedPage(tag, page, pageSize);
            }

            @Override
            public Observable<PagedData<CoubVO>> createPageObservableWithStartCoub(int coubId, int pageSize) {
                return App.getService().getTagFeedPageWithStartCoub(tag, pageSize, coubId);
            }


        };

    }

    /**
     * The search string is passed as given to both requests.
     */
    public static CoubPagedDataProvider<CoubVO> createSearchFeedProvider(final String searchStr) {
        return new CoubPagedDataProvider<CoubVO>() {
            @Override
            public Observable<PagedData<CoubVO>> createPageObservable(int page, int pageSize) {
                return App.getService().getCoubSearchFeedPage(searchStr, page, pageSize);
            }

            @Override
            public Observable<PagedData<CoubVO>> createPageObservableWithStartCoub(int coubId, int pageSize) {
                return App.getService().getCoubSearchFeedPageWithStartCoub(searchStr, pageSize, coubId);
            }
        };

    }

    public abstract Observable<PagedData<T>> createPageObservable(int page,int pageSize);

    /**
     * Requests the page that starts at coubId. The factories pass pageSize before coubId to the
     * service, the reverse of this signature, so check argument order when adding a feed.
     */
    public abstract Observable<PagedData<T>> createPageObservableWithStartCoub(int coubId, int pageSize);

}
