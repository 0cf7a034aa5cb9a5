/*
 * Builds feed-specific page loaders that share one loading path. Each static factory returns an
 * anonymous subclass whose two abstract methods turn a page request or a start-coub request into
 * an Observable of PagedData, taken from the CoubService singleton or, for custom lists, built in
 * memory. Callers then invoke loadPage or loadPageWithStartCoub, which wrap each result in
 * LoadedData tagged with the caller's Reason and push it into the single subject returned by
 * dataObservable. Some factories also record a year, channel id or permalink on the instance,
 * which the getters and bestYear expose.
 */
package com.evnelor.core.service;

import com.evnelor.core.model.CoubSuggestion;
import com.evnelor.core.model.CoubVO;

import java.util.ArrayList;
import java.util.List;

import unnamed.ContentFilter;
import unnamed.Observable;
import unnamed.ReplaySubject;

public abstract class CoubPagedDataProvider<T extends CoubVO> extends PagedDataProvider<T> {
    /**
     * Shared sink for every page this instance loads: both load methods push into it, so consumers
     * subscribe once through dataObservable rather than once per request.
     */
    private final ReplaySubject<LoadedData<T>> replaySubject = ReplaySubject.create();

    public static final int DEFAULT_BEST_YEAR = 2016;

    /**
     * Public and mutable; only createBestFeedProvider overwrites it, and every other factory
     * leaves the default.
     */
    public int bestYear = DEFAULT_BEST_YEAR;
    /**
     * -1 and the empty permalink mean the id or permalink was never set. Each
     * createChannelFeedProvider overload fills only its own field, so a permalink-based provider
     * still reports -1 here and an id-based one still reports "".
     */
    private int channelId = -1;
    private String channelPermalink = "";

    /**
     * The start-coub variant requests page 0 with the same page size.
     */
    public static CoubPagedDataProvider<CoubVO> createMainFeedProvider() {
        return new CoubPagedDataProvider<CoubVO>() {
            public Observable<PagedData<CoubVO>> createPageObservable(int page, int per_page) {
                return CoubService.getInstance().getMainFeedPage(page, per_page);
            }

            public Observable<PagedData<CoubVO>> createPageObservableWithStartCoub(int coub_id, int per_page) {
                return CoubService.getInstance().getMainFeedPage(0, per_page);
            }
        };
    }

    public static CoubPagedDataProvider<CoubVO> createCommonFeedProvider(String feed) {
        return createCommonFeedProvider(feed, "");
    }

    /**
     * Argument order differs between the two service calls: page requests pass page before
     * per_page, while start-coub requests pass per_page before coub_id.
     */
    public static CoubPagedDataProvider<CoubVO> createCommonFeedProvider(final String feed, final String filter) {
        return new CoubPagedDataProvider<CoubVO>() {
            public Observable<PagedData<CoubVO>> createPageObservable(int page, int per_page) {
                return CoubService.getInstance().getCommonFeedPage(feed, filter, page, per_page);
            }

            public Observable<PagedData<CoubVO>> createPageObservableWithStartCoub(int coub_id, int per_page) {
                return CoubService.getInstance().getCommonFeedPageWithStartCoub(feed, filter, per_page, coub_id);
            }
        };
    }

    /**
     * Both paths pass an empty string as the first service argument, with the same
     * per_page-then-coub_id order as the common feed.
     */
    public static CoubPagedDataProvider<CoubVO> createLikesFeedProvider() {
        return new CoubPagedDataProvider<CoubVO>() {
            public Observable<PagedData<CoubVO>> createPageObservable(int page, int per_page) {
                return CoubService.getInstance().getLikesFeedPage("", page, per_page);
            }

            public Observable<PagedData<CoubVO>> createPageObservableWithStartCoub(int coub_id, int per_page) {
                return CoubService.getInstance().getLikesFeedPageWithStartCoub("", per_page, coub_id);
            }
        };
    }

    /**
     * The search text and filter are captured once and resent unchanged with every page request.
     */
    public static CoubPagedDataProvider<CoubVO> createSearchFeedProvider(final String search, final String filter) {
        return new CoubPagedDataProvider<CoubVO>() {
            public Observable<PagedData<CoubVO>> createPageObservable(int page, int per_page) {
                return CoubService.getInstance().getSearchFeedPage(search, filter, page, per_page);
            }

            public Observable<PagedData<CoubVO>> createPageObservableWithStartCoub(int coub_id, int per_page) {
                return CoubService.getInstance().getSearchFeedPageWithStartCoub(search, filter, per_page, coub_id);
            }
        };
    }

    /**
     * Page requests send only year, filter and page, so per_page is not forwarded there; the
     * start-coub path calls a four-argument overload with coub_id and then per_page.
     */
    public static CoubPagedDataProvider<CoubVO> createBestFeedProvider(final int year, final String filter) {
        CoubPagedDataProvider<CoubVO> coubPagedDataProvider = new CoubPagedDataProvider<CoubVO>() {
            public Observable<PagedData<CoubVO>> createPageObservable(int page, int per_page) {
                return CoubService.getInstance().getBestFeedPage(year, filter, page);
            }

            public Observable<PagedData<CoubVO>> createPageObservableWithStartCoub(int coub_id, int per_page) {
                return CoubService.getInstance().getBestFeedPage(year, filter, coub_id, per_page);
            }
        };
        // Set after construction so bestYear reports the year this provider was built for.
        coubPagedDataProvider.bestYear = year;
        return coubPagedDataProvider;
    }

    /**
     * Page requests send only week and page; the start-coub path asks for page 0 of the same week.
     */
    public static CoubPagedDataProvider<CoubVO> createWeeklyFeedProvider(final int week) {
        return new CoubPagedDataProvider<CoubVO>() {
            public Observable<PagedData<CoubVO>> createPageObservable(int page, int per_page) {
                return CoubService.getInstance().getWeeklyFeedPage(week, page);
            }

            public Observable<PagedData<CoubVO>> createPageObservableWithStartCoub(int coub_id, int per_page) {
                return CoubService.getInstance().getWeeklyFeedPage(week, 0);
            }
        };
    }

    /**
     * Both service results are adapted with toObservable to the Observable type this class
     * returns; the start-coub path locates its start by the captured permalink.
     */
    public static CoubPagedDataProvider<CoubVO> createSuggestionFeedProvider(final String permalink, final ArrayList<CoubSuggestion> coubs) {
        return new CoubPagedDataProvider<CoubVO>() {
            public Observable<PagedData<CoubVO>> createPageObservable(int page, int per_page) {
                return CoubService.getInstance().getSuggestsFeedPage(coubs, page).toObservable();
            }

            public Observable<PagedData<CoubVO>> createPageObservableWithStartCoub(int coub_id, int per_page) {
                return CoubService.getInstance().getSuggestsFeedPageWithStartCoub(coubs, permalink).toObservable();
            }
        };
    }

    /**
     * Keyed by permalink: it stores the permalink for getChannelPermalink, while getChannelId
     * keeps returning -1.
     */
    public static CoubPagedDataProvider<CoubVO> createChannelFeedProvider(final String permalink, final ContentFilter contentFilter, final boolean isOwner, final String filter) {
        CoubPagedDataProvider<CoubVO> coubPagedDataProvider = new CoubPagedDataProvider<CoubVO>() {
            public Observable<PagedData<CoubVO>> createPageObservable(int page, int per_page) {
                return CoubService.getInstance().getChannelFeedPage(permalink, contentFilter, isOwner, filter, page, per_page);
            }

            public Observable<PagedData<CoubVO>> createPageObservableWithStartCoub(int coub_id, int per_page) {
                return CoubService.getInstance().getChannelFeedPageWithStartCoub(permalink, contentFilter, isOwner, filter, coub_id, per_page);
            }
        };
        coubPagedDataProvider.channelPermalink = permalink;
        return coubPagedDataProvider;
    }

    /**
     * Keyed by numeric id: it stores channelId and leaves getChannelPermalink returning "".
     */
    public static CoubPagedDataProvider<CoubVO> createChannelFeedProvider(final int channelId, final ContentFilter filter, final boolean private_filter, final String type) {
        CoubPagedDataProvider<CoubVO> coubPagedDataProvider = new CoubPagedDataProvider<CoubVO>() {

            public Observable<PagedData<CoubVO>> createPageObservable(int page, int per_page) {
                return CoubService.getInstance().getChannelFeedPage(channelId, filter, private_filter, type, page, per_page);
            }

            public Observable<PagedData<CoubVO>> createPageObservableWithStartCoub(int coub_id, int per_page) {
                return CoubService.getInstance().getChannelFeedPageWithStartCoub(channelId, filter, private_filter, type, coub_id, per_page);
            }
        };
        coubPagedDataProvider.channelId = channelId;
        return coubPagedDataProvider;
    }

    public static CoubPagedDataProvider<CoubVO> createTagFeedProvider(final String tag, final String filter) {
        return new CoubPagedDataProvider<CoubVO>() {
            public Observable<PagedData<CoubVO>> createPageObservable(int page, int per_page) {
                return CoubService.getInstance().getTagFeedPage(tag, filter, page, per_page);
            }

            public Observable<PagedData<CoubVO>> createPageObservableWithStartCoub(int coub_id, int per_page) {
                return CoubService.getInstance().getTagFeedPageWithStartCoub(tag, filter, per_page, coub_id);
            }
        };
    }

    /**
     * Wraps a caller's list as a single page. Both methods ignore their arguments and emit one
     * PagedData reporting page 1 of 1, whose data is the same list reference, so later changes to
     * that list show through.
     */
    public static CoubPagedDataProvider<CoubVO> createCustomFeedProvider(final List<CoubVO> coubs) {
        return new CoubPagedDataProvider<CoubVO>() {
            public Observable<PagedData<CoubVO>> createPageObservable(final int page, final int per_page) {
                return Observable.just(new PagedData<CoubVO>() {
                    public List<CoubVO> getData() {
                        return coubs;
                    }

                    public int getPage() {
                        return 1;
                    }

                    public int getTotalPages() {
                        return 1;
                    }
                });
            }

            public Observable<PagedData<CoubVO>> createPageObservableWithStartCoub(final int coub_id, final int per_page) {
                return Observable.just(new PagedData<CoubVO>() {
                    public List<CoubVO> getData() {
                        return coubs;
                    }

                    public int getPage() {
                        return 1;
                    }

                    public int getTotalPages() {
                        return 1;
                    }
                });
            }
        };
    }

    @Override
    public abstract Observable<PagedData<T>> createPageObservable(int page, int per_page);

    /**
     * Counterpart to createPageObservable, used when the feed should open at a given coub rather
     * than at a page number.
     */
    public abstract Observable<PagedData<T>> createPageObservableWithStartCoub(int coub_id, int per_page);


    /**
     * Hands out the shared subject under the Observable type, so callers observe results through
     * it.
     */
    public Observable<LoadedData<T>> dataObservable() {
        return replaySubject;
    }

    public int getChannelId() {
        return channelId;
    }

    public String getChannelPermalink() {
        return channelPermalink;
    }

    /**
     * Each emitted page becomes LoadedData carrying the reason, which lets subscribers tell why it
     * arrived. Values reach the subject through onNext and a failure through onError. The
     * subscription is not kept, so the request cannot be cancelled from here.
     */
    public void loadPage(int page, int per_page, final Reason reason) {
        createPageObservable(page, per_page)
                .map(data -> new LoadedData<>(data, reason))
                .subscribe(t -> replaySubject.onNext(t),
                        t -> replaySubject.onError(t));
    }

    /**
     * Same pipeline as loadPage, but starting from createPageObservableWithStartCoub; results from
     * both methods arrive on the same dataObservable stream.
     */
    public void loadPageWithStartCoub(int coub_id, int per_page, final Reason reason) {
        createPageObservableWithStartCoub(coub_id, per_page)
                .map(data -> new LoadedData<>(data, reason))
                .subscribe(t -> replaySubject.onNext(t),
                        t -> replaySubject.onError(t));
    }

}
