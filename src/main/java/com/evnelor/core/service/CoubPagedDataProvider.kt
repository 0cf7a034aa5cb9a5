/*
 * Loads pages of a coub feed and publishes them as a single stream of LoadedData values, each
 * tagged with the Reason that started the load. Subclasses supply two request builders: one for a
 * plain page and one for a load that starts at a given coub. loadPage and loadPageWithStartCoub
 * subscribe to what those builders return and push each result into the current ReplayRelay.
 * dataObservable follows whichever relay is newest, and errors go to a separate relay once retries
 * run out. An INITIAL_PAGE load first replaces the relay, so subscribers drop earlier pages; the
 * companion factories each build an anonymous subclass for one kind of feed, and some of them keep
 * a search or recommendation id between calls.
 */
package com.evnelor.core.service

import com.evnelor.core.model.CoubSuggestion
import com.evnelor.core.model.CoubVO
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.ReplayRelay
import com.jakewharton.rxrelay2.PublishRelay
import app.feed3.FeedFilter
import app.feed3.FeedMode
import io.reactivex.rxkotlin.subscribeBy
import retrofit2.HttpException
import io.reactivex.Observable
import io.reactivex.functions.Function

abstract class CoubPagedDataProvider : PagedDataProvider<CoubVO>() {

    /**
     * The relay that loads currently write to. It replays every LoadedData it has accepted to each
     * new subscriber, and clearReplay swaps it for an empty one.
     */
    private var replaySubject = ReplayRelay.create<LoadedData<CoubVO>>()

    // A relay cannot drop what it replays, so clearing starts a new one; data subscribers follow
    // the newest relay.
    private val replaySubjects = BehaviorRelay.createDefault(replaySubject)
    /**
     * Failed loads are reported here once their retries are used up. A PublishRelay keeps nothing,
     * so an error emitted while no one is subscribed is lost; relays never terminate, so an error
     * does not end this stream.
     */
    private val errorRelay = PublishRelay.create<Throwable>()

    /**
     * Stays -1 unless the id-based createChannelFeedProvider sets it through apply.
     */
    var channelId: Int = -1
    /**
     * Set by the permalink-based createChannelFeedProvider, which turns a null permalink into "".
     */
    var channelPermalink: String = ""
    var feedType: String = ""

    var feedMode: FeedMode = FeedMode.CARDS

    /**
     * Read again on every access, so a request uses the session's channel at the moment it is
     * built. It falls back to -1 when there is no last session or it has no current channel.
     */
    val currentChannelId: Int
        get() =
            SessionManager
                .lastSession?.currentChannel?.id ?: -1

    /**
     * Builds the request for one page. The base class subscribes to the result right away in
     * loadPage, so implementations should return a cold observable that performs the request when
     * subscribed.
     */
    abstract override fun createPageObservable(page: Int, size: Int): Observable<PagedData<CoubVO>>

    /**
     * Builds the request for a load centred on a start coub. Several factories ignore startCoubId
     * and fetch page 0 instead.
     */
    abstract fun createPageObservableWithStartCoub(
        startCoubId: Int,
        perPage: Int
    ): Observable<PagedData<CoubVO>>

    /**
     * BehaviorRelay hands each subscriber the current relay at once, and switchMap drops the old
     * relay whenever clearReplay pushes a new one. A subscriber therefore sees everything the
     * newest relay holds and nothing sent to earlier ones.
     */
    fun dataObservable(): Observable<LoadedData<CoubVO>> = replaySubjects.switchMap { it }

    /**
     * The field is reassigned before the relay is published, so any load that starts after this
     * call writes into the relay that subscribers are switching to.
     */
    private fun clearReplay() {
        replaySubject = ReplayRelay.create()
        replaySubjects.accept(replaySubject)
    }

    /**
     * Returns the relay itself, typed as a plain Observable.
     */
    fun errorObservable(): Observable<Throwable> = errorRelay

    /**
     * The returned subscription is not stored, so the request runs to completion and cannot be
     * cancelled from here. No scheduler is set, so the work runs on whatever thread the observable
     * from createPageObservable uses.
     */
    fun loadPage(page: Int, size: Int, reason: Reason) {
        // A fresh first page drops the previously replayed data
        if (reason == Reason.INITIAL_PAGE) {
            // This must run before target is captured, so that this load's results go into the
            // fresh relay.
            clearReplay()
        }

        // The relay is captured now rather than read in onNext. If a later INITIAL_PAGE load
        // replaces the relay while this request is still running, its late result goes to the old
        // relay, which dataObservable no longer follows.
        val target = replaySubject
        // retry(5) resubscribes up to five times, which allows six attempts in total. Only the
        // sixth failure reaches errorRelay. Each resubscription runs again any doOnNext side
        // effects inside the request, such as storing a search id.
        createPageObservable(page, size)
            .map { data -> LoadedData(data, reason) }
            .retry(5)
            .subscribeBy(
                onError = { errorRelay.accept(it) },
                onNext = { target.accept(it) }
            )
    }

    /**
     * Works like loadPage, but the request comes from createPageObservableWithStartCoub. The same
     * retry rule, relay capture and reset on INITIAL_PAGE apply.
     */
    fun loadPageWithStartCoub(startCoubId: Int, size: Int, reason: Reason) {
        if (reason == Reason.INITIAL_PAGE) {
            clearReplay()
        }

        val target = replaySubject
        createPageObservableWithStartCoub(startCoubId, size)
            .map { data -> LoadedData(data, reason) }
            .retry(5)
            .subscribeBy(
                onError = { errorRelay.accept(it) },
                onNext = { target.accept(it) }
            )
    }

    companion object {

        /**
         * Every request carries the track id and orderBy fixed at creation. The plain variant
         * passes page and size through unchanged.
         */
        fun createAudioTrackFeedProvider(
            audioTrackId: String,
            orderBy: String
        ): CoubPagedDataProvider =
            object : CoubPagedDataProvider() {
                override fun createPageObservable(
                    page: Int,
                    size: Int
                ): Observable<PagedData<CoubVO>> =
                    CoubService.getInstance().getSongFeedPage(
                        audioTrackId,
                        page,
                        size,
                        orderBy
                    )

                // startCoubId is ignored here, and the request always asks for page 0.
                override fun createPageObservableWithStartCoub(
                    startCoubId: Int,
                    perPage: Int
                ): Observable<PagedData<CoubVO>> =
                    CoubService.getInstance().getSongFeedPage(
                        audioTrackId,
                        0,
                        perPage,
                        orderBy
                    )
            }

        /**
         * The requested size is not sent on plain page loads; only url and page reach
         * getBestFeedPage.
         */
        fun createBestFeedProvider(url: String): CoubPagedDataProvider {
            return object : CoubPagedDataProvider() {
                override fun createPageObservable(
                    page: Int,
                    size: Int
                ): Observable<PagedData<CoubVO>> =
                    CoubService.getInstance().getBestFeedPage(url, page)

                /**
                 * This is one of the variants that does forward both startCoubId and perPage.
                 */
                override fun createPageObservableWithStartCoub(
                    startCoubId: Int,
                    perPage: Int
                ): Observable<PagedData<CoubVO>> =
                    CoubService.getInstance().getBestFeedPage(url, startCoubId, perPage)
            }
        }

        /**
         * orderBy may be null and is passed on as it is. The start-coub variant drops startCoubId
         * and asks for page 0 with perPage items.
         */
        fun createBookmarksFeedProvider(orderBy: String?): CoubPagedDataProvider =
            object : CoubPagedDataProvider() {
                override fun createPageObservable(
                    page: Int,
                    size: Int
                ): Observable<PagedData<CoubVO>> =
                    CoubService.getInstance().getBookmarksFeedPage(orderBy, page, size)

                override fun createPageObservableWithStartCoub(
                    startCoubId: Int,
                    perPage: Int
                ): Observable<PagedData<CoubVO>> =
                    CoubService.getInstance().getBookmarksFeedPage(orderBy, 0, perPage)
            }

        /**
         * The anonymous subclass keeps a searchId between calls, so later pages continue the
         * search that page 0 started.
         */
        fun createCelebrityFeedProvider(query: String): CoubPagedDataProvider =
            object : CoubPagedDataProvider() {

                // Holds the id from the most recent response. It is null before the first response
                // and after a page-0 request.
                private var searchId: String? = null

                // Passes responses through unchanged, storing each response's searchId as it goes
                // by. The stored value is read only when the next request is built.
                private fun toPagedDataObservable(n: Observable<SearchCoubsResponse>): Observable<PagedData<CoubVO>> =
                    n.doOnNext { response -> searchId = response.searchId } as Observable<PagedData<CoubVO>>

                override fun createPageObservable(
                    page: Int,
                    size: Int
                ): Observable<PagedData<CoubVO>> {
                    // Page 0 starts a new search, so no old id is sent. The id from the page-0
                    // response is then sent with page 1, and so on. A page requested before the
                    // previous response arrives sends the older id.
                    if (page == 0) {
                        searchId = null
                    }
                    return toPagedDataObservable(
                        CoubService.getInstance().getCelebrityFeedPage(
                            page,
                            size,
                            query,
                            searchId
                        )
                    )
                }

                // This call takes perPage before startCoubId, the reverse of createPageObservable. It
                // sends whatever searchId is currently held.
                override fun createPageObservableWithStartCoub(
                    startCoubId: Int,
                    perPage: Int
                ): Observable<PagedData<CoubVO>> =
                    toPagedDataObservable(
                        CoubService.getInstance().getCelebrityFeedPageWithStartCoub(
                            perPage,
                            startCoubId,
                            query,
                            searchId
                        )
                    )
            }

        /**
         * The returned provider also records the permalink in channelPermalink, so callers can
         * read back which channel it serves.
         */
        fun createChannelFeedProvider(
            permalink: String?,
            type: FeedFilter?,
            orderBy: String?
        ): CoubPagedDataProvider =
            object : CoubPagedDataProvider() {
                // permalink, type and orderBy may each be null and are forwarded without checks.
                override fun createPageObservable(
                    page: Int,
                    size: Int
                ): Observable<PagedData<CoubVO>> {
                    return CoubService.getInstance()
                        .getChannelFeedPage(permalink, type, orderBy, page, size)
                }

                override fun createPageObservableWithStartCoub(
                    startCoubId: Int,
                    perPage: Int
                ): Observable<PagedData<CoubVO>> {
                    return CoubService.getInstance().getChannelFeedPageWithStartCoub(
                        permalink,
                        type,
                        orderBy,
                        startCoubId,
                        perPage
                    )
                }
            }.apply {
                // apply runs once, when the provider is created, before it is returned.
                channelPermalink = permalink ?: ""
            }

        @JvmOverloads
        fun createCommonFeedProvider(
            feedPath: String,
            orderBy: String = ""
        ): CoubPagedDataProvider =
            object : CoubPagedDataProvider() {
                override fun createPageObservable(
                    page: Int,
                    size: Int
                ): Observable<PagedData<CoubVO>> =
                    CoubService.getInstance().getCommonFeedPage(feedPath, orderBy, page, size)

                // Here perPage comes before startCoubId, the reverse of the plain variant.
                override fun createPageObservableWithStartCoub(
                    startCoubId: Int,
                    perPage: Int
                ): Observable<PagedData<CoubVO>> {
                    return CoubService.getInstance()
                        .getCommonFeedPageWithStartCoub(feedPath, orderBy, perPage, startCoubId)
                }
            }

        /**
         * Serves a fixed list held in memory and makes no request at all.
         */
        fun createCustomFeedProvider(coubs: List<CoubVO>): CoubPagedDataProvider =
            object : CoubPagedDataProvider() {
                // Whatever page or size is asked for, this emits the whole list once, reported as
                // page 1 of 1 total page.
                override fun createPageObservable(
                    page: Int,
                    size: Int
                ): Observable<PagedData<CoubVO>> =
                    Observable.just<PagedData<CoubVO>>(object : PagedData<CoubVO>() {
                        override fun getData(): List<CoubVO> = coubs
                        override fun getPage(): Int = 1
                        override fun getTotalPages(): Int = 1
                    })

                // Emits the same single page as the plain variant; startCoubId and perPage have no
                // effect.
                override fun createPageObservableWithStartCoub(
                    startCoubId: Int,
                    perPage: Int
                ): Observable<PagedData<CoubVO>> =
                    Observable.just<PagedData<CoubVO>>(object : PagedData<CoubVO>() {
                        override fun getData(): List<CoubVO> = coubs
                        override fun getPage(): Int = 1
                        override fun getTotalPages(): Int = 1
                    })
            }

        /**
         * The default orderBy is "", but a caller may pass null. currentChannelId is read each
         * time a request is built, not when the provider is created.
         */
        fun createLikesFeedProvider(orderBy: String? = ""): CoubPagedDataProvider =
            object : CoubPagedDataProvider() {
                // Sends the requested page and size together with the session's current channel
                // id, or -1 when there is none.
                override fun createPageObservable(
                    page: Int,
                    size: Int
                ): Observable<PagedData<CoubVO>> =
                    CoubService.getInstance()
                        .getLikesFeedPage(orderBy, page, size, currentChannelId)


                // In this call perPage is passed before startCoubId.
                override fun createPageObservableWithStartCoub(
                    startCoubId: Int,
                    perPage: Int
                ): Observable<PagedData<CoubVO>> =
                    CoubService.getInstance()
                        .getLikesFeedPageWithStartCoub(orderBy, perPage, startCoubId, currentChannelId)
            }

        /**
         * Takes no parameters; the main feed is addressed by page and size alone.
         */
        fun createMainFeedProvider(): CoubPagedDataProvider =
            object : CoubPagedDataProvider() {
                override fun createPageObservable(
                    page: Int,
                    size: Int
                ): Observable<PagedData<CoubVO>> =
                    CoubService.getInstance().getMainFeedPage(page, size)

                // startCoubId is ignored here, and the start-coub load always begins at page 0.
                override fun createPageObservableWithStartCoub(
                    startCoubId: Int,
                    perPage: Int
                ): Observable<PagedData<CoubVO>> =
                    CoubService.getInstance().getMainFeedPage(0, perPage)
            }

        /**
         * Requests go to getArtistFeedPage with the band id and orderBy captured at creation.
         */
        fun createMusicBandFeedProvider(
            musicBandId: String,
            orderBy: String
        ): CoubPagedDataProvider =
            object : CoubPagedDataProvider() {
                override fun createPageObservable(
                    page: Int,
                    size: Int
                ): Observable<PagedData<CoubVO>> =
                    CoubService.getInstance().getArtistFeedPage(musicBandId, page, size, orderBy)

                // startCoubId is ignored here, and the request always asks for page 0.
                override fun createPageObservableWithStartCoub(
                    startCoubId: Int,
                    perPage: Int
                ): Observable<PagedData<CoubVO>> =
                    CoubService.getInstance().getArtistFeedPage(musicBandId, 0, perPage, orderBy)
            }

        /**
         * The start-coub variant ignores startCoubId and loads page 0 of the remixes for coubId.
         */
        fun createRemixesFeedProvider(
            coubId: Int,
            orderBy: String?
        ): CoubPagedDataProvider =
            object : CoubPagedDataProvider() {
                override fun createPageObservable(
                    page: Int,
                    size: Int
                ): Observable<PagedData<CoubVO>> =
                    CoubService.getInstance().getRemixesFeedPage(coubId, orderBy, page, size)

                override fun createPageObservableWithStartCoub(
                    startCoubId: Int,
                    perPage: Int
                ): Observable<PagedData<CoubVO>> =
                    CoubService.getInstance().getRemixesFeedPage(coubId, orderBy, 0, perPage)
            }

        /**
         * Keeps a searchId in the same way as the celebrity provider: page 0 clears it, and every
         * response that passes through replaces it.
         */
        fun createSearchFeedProvider(query: String): CoubPagedDataProvider =
            object : CoubPagedDataProvider() {

                private var searchId: String? = null

                private fun toPagedDataObservable(n: Observable<SearchCoubsResponse>): Observable<PagedData<CoubVO>> =
                    n.doOnNext { response -> searchId = response.searchId } as Observable<PagedData<CoubVO>>

                override fun createPageObservable(
                    page: Int,
                    size: Int
                ): Observable<PagedData<CoubVO>> {
                    // Clearing the id here means a new query, or a reload from the top, is not
                    // tied to an earlier search.
                    if (page == 0) {
                        searchId = null
                    }
                    return toPagedDataObservable(
                        CoubService.getInstance().getSmartSearchFeedPage(
                            searchId,
                            query,
                            page,
                            size
                        )
                    )
                }

                // Sends whatever searchId is held at call time and does not clear it, so a
                // start-coub load continues the last search that ran.
                override fun createPageObservableWithStartCoub(
                    startCoubId: Int,
                    perPage: Int
                ): Observable<PagedData<CoubVO>> =
                    toPagedDataObservable(
                        CoubService.getInstance().getSmartSearchFeedPageWithStartCoub(
                            searchId,
                            query,
                            startCoubId,
                            perPage
                        )
                    )
            }

        @JvmOverloads
        fun createSmartFeedProvider(orderBy: String = ""): CoubPagedDataProvider =
            object : CoubPagedDataProvider() {

                // Set from the first item of each response and sent with the next request. Nothing
                // resets it on page 0, so a reload from the top still sends the id from the last
                // response.
                private var recommendationId: String? = null

                // Adds one to the page number each response reports before it reaches loadPage; a
                // response for page 0 comes out as page 1.
                override fun createPageObservable(
                    page: Int,
                    size: Int
                ): Observable<PagedData<CoubVO>> =
                    CoubService.getInstance().getSmartFeedPage(
                        recommendationId,
                        orderBy,
                        page,
                        size
                    ).doOnNext { response ->
                        response.page = response.page + 1
                        // An empty page gives getOrNull(0) a null result, so the next request is
                        // sent without a recommendation id.
                        recommendationId = response.data.getOrNull(0)?.recommendationId
                    }

                // startCoubId is ignored here, so page 0 is always requested, with the recommendationId
                // held at that moment.
                override fun createPageObservableWithStartCoub(
                    startCoubId: Int,
                    perPage: Int
                ): Observable<PagedData<CoubVO>> =
                    CoubService.getInstance().getSmartFeedPage(
                        recommendationId,
                        orderBy,
                        0,
                        perPage
                    ).doOnNext { response ->
                        response.page = response.page + 1
                        // The start-coub load updates the same field as the plain loads, so the
                        // next plain page request sends the id from this response.
                        recommendationId = response.data.getOrNull(0)?.recommendationId
                    }
            }

        /**
         * Every request carries the period chosen at creation and the same false flag.
         */
        fun createSubscriptionsFeedProvider(period: String): CoubPagedDataProvider =
            object : CoubPagedDataProvider() {
                // Both page and size are forwarded; the start-coub variant forwards startCoubId
                // and perPage.
                override fun createPageObservable(
                    page: Int,
                    size: Int
                ): Observable<PagedData<CoubVO>> =
                    CoubService.getInstance().getSubscriptionsFeedPage(period, page, size, false)

                override fun createPageObservableWithStartCoub(
                    startCoubId: Int,
                    perPage: Int
                ): Observable<PagedData<CoubVO>> =
                    CoubService.getInstance().getSubscriptionsFeedPageWithStartCoub(
                        period,
                        startCoubId,
                        perPage,
                        false
                    )
            }

        /**
         * The page size is fixed at 120, so the size argument is not used. The service's result is
         * converted with toObservable to match the return type.
         */
        fun createSuggestionFeedProvider(
            permalink: String
        ): CoubPagedDataProvider =
            object : CoubPagedDataProvider() {
                override fun createPageObservable(
                    page: Int,
                    size: Int
                ): Observable<PagedData<CoubVO>> =
                    CoubService.getInstance().getSuggestsFeedPage(
                        permalink,
                        page,
                        120
                    ).toObservable()

                // Both startCoubId and perPage are ignored here. The request is page 0 with 120 items.
                override fun createPageObservableWithStartCoub(
                    startCoubId: Int,
                    perPage: Int
                ): Observable<PagedData<CoubVO>> =
                    CoubService.getInstance().getSuggestsFeedPage(
                        permalink,
                        0,
                        120
                    ).toObservable()
            }

        /**
         * Both variants wrap the request in the same 404 handling.
         */
        fun createTagFeedProvider(
            tag: String,
            orderBy: String?
        ): CoubPagedDataProvider =
            object : CoubPagedDataProvider() {
                // A 404 from the tag feed is turned into an empty page
                override fun createPageObservable(
                    page: Int,
                    size: Int
                ): Observable<PagedData<CoubVO>> =
                    CoubService.getInstance().getTagFeedPage(tag, orderBy, page, size)
                        .onErrorResumeNext(Function { throwable ->
                            Observable.fromCallable {
                                // Any error other than an HTTP 404 is thrown again inside
                                // fromCallable, so it reaches onError as before. In loadPage that
                                // means it still goes through retry and then errorRelay.
                                if (throwable !is HttpException || throwable.code() != 404) {
                                    throw throwable
                                }
                                // The 404 case emits a CoubsResponse with an empty coubs list as
                                // the page. The load then succeeds with no items and nothing
                                // reaches errorRelay.
                                return@fromCallable CoubsResponse().apply {
                                    coubs = ArrayList()
                                }
                            }
                        })

                // perPage comes before startCoubId in this call. A 404 is handled the same way as in
                // createPageObservable.
                override fun createPageObservableWithStartCoub(
                    startCoubId: Int,
                    perPage: Int
                ): Observable<PagedData<CoubVO>> =
                    CoubService.getInstance().getTagFeedPageWithStartCoub(
                        tag,
                        orderBy,
                        perPage,
                        startCoubId
                    ).onErrorResumeNext(Function { throwable ->
                        Observable.fromCallable {
                            // The same rule as the plain variant: only an HTTP 404 is turned into
                            // a page.
                            if (throwable !is HttpException || throwable.code() != 404) {
                                throw throwable
                            }
                            // As above, the empty response is emitted in place of the error.
                            return@fromCallable CoubsResponse().apply {
                                coubs = ArrayList()
                            }
                        }
                    })
            }

        /**
         * Requests carry only the week and the page number; the requested size is not sent.
         */
        fun createWeeklyFeedProvider(week: Int): CoubPagedDataProvider =
            object : CoubPagedDataProvider() {
                override fun createPageObservable(
                    page: Int,
                    size: Int
                ): Observable<PagedData<CoubVO>> =
                    CoubService.getInstance().getWeeklyFeedPage(week, page)

                // startCoubId is ignored here, and the request always asks for page 0.
                override fun createPageObservableWithStartCoub(
                    startCoubId: Int,
                    perPage: Int
                ): Observable<PagedData<CoubVO>> =
                    CoubService.getInstance().getWeeklyFeedPage(week, 0)
            }

        /**
         * This overload builds requests from a list of suggestions supplied by the caller. The
         * permalink is used only by the start-coub variant.
         */
        fun createSuggestionFeedProvider(
            permalink: String,
            coubs: ArrayList<CoubSuggestion>
        ): CoubPagedDataProvider =
            object : CoubPagedDataProvider() {
                // Sends the suggestion list and the page number; size is not used.
                override fun createPageObservable(
                    page: Int,
                    size: Int
                ): Observable<PagedData<CoubVO>> =
                    CoubService.getInstance().getSuggestsFeedPage(
                        coubs,
                        page
                    ).toObservable()

                // startCoubId and perPage are ignored. The request is built from the list and the
                // permalink alone.
                override fun createPageObservableWithStartCoub(
                    startCoubId: Int,
                    perPage: Int
                ): Observable<PagedData<CoubVO>> =
                    CoubService.getInstance().getSuggestsFeedPageWithStartCoub(
                        coubs,
                        permalink
                    ).toObservable()
            }

        /**
         * This overload addresses the channel by numeric id, and apply stores that id in
         * channelId.
         */
        fun createChannelFeedProvider(id: Int, type: FeedFilter?, orderBy: String?): CoubPagedDataProvider =
            object : CoubPagedDataProvider() {
                // type and orderBy may be null and are forwarded unchanged along with page and
                // size.
                override fun createPageObservable(page: Int, size: Int): Observable<PagedData<CoubVO>> {
                    return CoubService.getInstance().getChannelFeedPage(id, type, orderBy, page, size)
                }

                // Forwards startCoubId and perPage in the same order as the plain variant's page
                // and size.
                override fun createPageObservableWithStartCoub(startCoubId: Int, perPage: Int): Observable<PagedData<CoubVO>> {
                    return CoubService.getInstance().getChannelFeedPageWithStartCoub(id, type, orderBy, startCoubId, perPage)
                }
            }.apply { channelId = id }


        /**
         * The value is worked out on every read, so it follows the current connection state: 8 on
         * a fast connection and 4 otherwise.
         */
        private val pageSize: Int
            get() = if (SessionManager.isFastConnection) 8 else 4


    }
}
