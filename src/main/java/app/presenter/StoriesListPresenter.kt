/*
 * Loads pages of stories for one feed and pushes them to the view. Callers set channelId,
 * channelPermalink, tag and sortOrder before feedType, because assigning feedType immediately
 * validates it against the channel fields. loadPage then builds the request for that feed, retries
 * it and delivers results on the main thread, keeping the subscription so that onDestroy can
 * dispose of it.
 */
package app.presenter

import app.mvp.BasePresenter
import com.evnelor.android.mvp.view.IStoriesListView
import com.evnelor.core.service.PagedData
import app.sheets.SortOrder
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import com.evnelor.core.model.stories.StoriesResponse
import app.stories.StoriesInteractor

class StoriesListPresenter(
    private val interactor: StoriesInteractor
) : BasePresenter<IStoriesListView?>() {
    private var disposable: Disposable? = null
    /**
     * -1 means unset; the setter validates on every assignment, so assigning type 2 before a
     * channel id or permalink throws.
     */
    var feedType = -1
        set(feedType) {
            field = feedType
            validateFeedType()
        }
    var channelId = -1
    var channelPermalink: String = ""
    var tag: String = ""
    var sortOrder: SortOrder = SortOrder.NEWEST

    override fun onDestroy() {
        if (disposable != null) disposable!!.dispose()
        super.onDestroy()
    }

    /**
     * Throws for a negative type, or for type 2 when there is neither a channel id nor a non-blank
     * permalink.
     */
    private fun validateFeedType() {
        if (feedType < 0) {
            throw RuntimeException("You must provide proper stories feed type")
        }
        // Feed type 2 is the channel feed
        if (feedType == 2 && channelId == -1 && channelPermalink.isBlank()) {
            throw RuntimeException("You must provide channel id or permalink with TYPE_CHANNEL")
        }
    }

    /**
     * Types 0, 1 and 2 request 4 stories per page and type 3 requests 24; any other non-negative
     * type passes validation but throws here when a page is loaded.
     */
    private fun createRequest(page: Int): Observable<StoriesResponse> {
        return when (feedType) {
            0 -> interactor.loadFeaturedStories(page, 4)
            1 -> interactor.loadFriendsStories(page, 4)
            2 -> interactor.loadChannelStories(
                channelId, channelPermalink, page,
                4, sortOrder
            )
            3 -> interactor.loadBestStories(tag, page, 24)
            else -> throw RuntimeException("Unknown stories feed type")
        }
    }

    fun loadPage(page: Int) {
        val request = createRequest(page)
        // retry(3) resubscribes up to three times, running doOnSubscribe again each time, before
        // the error reaches StoriesErrorHandler.
        disposable = request
            .doOnSubscribe { view!!.showStoriesEmpty() }
            .observeOn(AndroidSchedulers.mainThread())
            .retry(3)
            .subscribe({ pagedData: PagedData<*>? ->
                view!!.showStories(pagedData!!)
                // The page is always shown first; on the last page the view is then told to hide
                // stories.
                if (pagedData.isLastPage) view!!.hideStories()
            }, StoriesErrorHandler)
    }
}
