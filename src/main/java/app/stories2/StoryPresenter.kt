/*
 * Drives a story screen: it keeps one mutable Story snapshot, fills it from a URI-based load, and
 * patches it from like, repost and comment-count results before pushing each change to IStoryView.
 * View event streams are wired in subscribeToStreams, which needs the view attached, and user
 * actions start interactor calls whose results are delivered on the main thread. Every
 * subscription goes into one CompositeDisposable that is disposed in onDestroy. Handlers read
 * story at the moment an event arrives, so before a load finishes they act on a default Story().
 */
package app.stories2

import android.content.Context
import android.net.Uri
import android.view.View
import app.analytics.Analytics
import app.feed3.ScrollTargetFinder
import app.mvp.BasePresenter
import app.resources2.NavigationDelegate
import app.stories.CommentsState
import app.stories.LikeState
import app.stories.PlaybackState
import app.stories.StoriesInteractor
import app.stories3.StoryCoubItem
import app.stories3.buildStoryItems
import com.evnelor.android.ui.stories.view.IStoryView
import com.evnelor.core.model.CoubVO
import com.evnelor.core.model.stories.Story
import com.evnelor.core.repository.StoriesRepository
import com.evnelor.core.service.CoubPagedDataProvider
import com.evnelor.core.service.ProviderHolder
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

class StoryPresenter(
        private val storiesInteractor: StoriesInteractor,
        private val storiesRepository: StoriesRepository,
        private val userId: Int,
        private val feedPosition: Int,
) : BasePresenter<IStoryView>() {

    private val disposables = CompositeDisposable()
    /**
     * Replaced wholesale by copy() on each update; never mutated in place.
     */
    private var story = Story()

    /**
     * Routes errors reported by toggleLike and toggleRepost into onLoadError.
     */
    private val errorHandler = Consumer<Throwable> { onLoadError(it) }

    private val feedMapper = ScrollTargetFinder()

    override fun onDestroy() {
        super.onDestroy()
        disposables.dispose()
    }

    /**
     * Each call adds four new subscriptions, so calling it twice doubles every handler.
     */
    fun subscribeToStreams() {
        val playerCd =
                view.viewSource
                        .switchMap { feedMapper.findClosestPositionSingle(it, feedPosition) }
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { view.scrollToPosition(it) }
        val clickCd =
                view.playerSource
                        .doOnNext { Analytics.logEvent("story_share_touched") }
                        .subscribe { view.copyStoryLink(story.id) }
        val cd =
                view.commentsSource
                        .doOnNext { Analytics.logEvent("story_author_touched") }
                        .subscribe { view.setSelectedPosition(story.channel?.id) }
        val commentsCountCd =
                storiesRepository
                        .commentsCountObservable
                        .subscribe { l ->
                            val id = l.first
                            val count = l.second
                            // Counts for other stories are ignored: with story.id 42, the pair
                            // (42, 7) sets commentsCount to 7 while (43, 9) changes nothing.
                            if (story.id == id) {
                                story = story.copy(commentsCount = count)
                                view.setOnLoadListener(CommentsState(count))
                            }
                        }

        disposables.addAll(playerCd, clickCd, cd, commentsCountCd)
    }

    fun onLikeTouched() {
        Analytics.logEvent("story_like_touched")
        val likeCd =
                storiesInteractor
                        .toggleLike(story, userId, errorHandler)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext { applyLikeUpdate(it) }
                        .subscribe { view.setSpanListener(it) }
        disposables.add(likeCd)
    }

    fun onRepostTouched() {
        Analytics.logEvent("story_repost_touched")
        view.showStory(story)
    }

    fun onCommentsTouched() {
        Analytics.logEvent("story_comments_touched")
        view.setCounter(story.id)
    }

    fun loadStoryFromUri(uri: Uri) {
        val cd =
                Observable.just(uri)
                        .map { parseStoryId(it) }
                        .switchMap { storiesInteractor.loadStoryState(it) }
                        .doOnNext { story = it.story ?: Story() }
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ view.setAdapter(it) }, { onLoadError(it) })
        disposables.add(cd)
    }

    // Joins the path segments that are not "stories" and reads the leading digits before the first dash
    private fun parseStoryId(uri: Uri): Int {
        // For segments ["stories", "123-my-title"] this yields "123"; if no leading digits remain,
        // toInt throws, and with no segments left reduce throws.
        val currentId =
                uri.pathSegments
                        .filterNot { it.contains("stories") }
                        .reduce { acc, s -> acc + s }
                        .split("-")
                        .first()
                        .takeWhile { Character.isDigit(it) }
        return currentId.toInt()
    }

    fun canShareStory(view: View): Boolean {
        // Both checks use the view's context and the story as it stands now.
        return NavigationDelegate.requireInstance().canOpenStory(view.context, story)
    }

    fun canRepostStory(view: View): Boolean {
        return NavigationDelegate.requireInstance().canViewStory(view.context, story)
    }

    fun loadRepostStatus(baseStoryId: Int) {
        val repostCd =
                storiesInteractor
                        .toggleRepost(story, baseStoryId, errorHandler)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { applyRepostUpdate(it) }
        disposables.add(repostCd)
    }

    // The count moves by this channel's change alone, from the story as earlier updates left it, so
    // each of several channels reposting at once counts; an answer that changes nothing keeps it.
    private fun applyRepostUpdate(playbackState: PlaybackState) {
        val isReposted = playbackState.isReposted()
        val repostedById = playbackState.repostedById()
        if (isReposted == story.repostedBy(repostedById)) return
        // With repostsCount 5 and channel 9 not yet in repostedBy, a reposted answer for 9 gives
        // count 6 and adds 9.
        val count = story.repostsCount + if (isReposted) 1 else -1
        val repostedBy =
                if (isReposted) {
                    story.repostedBy + repostedById
                } else {
                    story.repostedBy - repostedById
                }
        story = story.copy(repostedBy = repostedBy, repostsCount = count)
        view.setPlaybackState(PlaybackState(count, isReposted, repostedById))
    }

    private fun applyLikeUpdate(likeState: LikeState) {
        // The count comes from the returned state rather than being derived from likedBy.
        val count = likeState.likesCount()
        val isLiked = likeState.isLiked()

        if (isLiked) {
            val likes = listOf(userId) + story.likedBy
            story = story.copy(likedBy = likes, likesCount = count)
        } else {
            // Unliking removes every occurrence of userId.
            val likes = story.likedBy.filter { it != userId }
            story = story.copy(likedBy = likes, likesCount = count)
        }
    }

    private fun onLoadError(e: Throwable) {

        // The throwable itself is discarded; every error ends in the same view call.
        view.showLoading()
    }

    fun addCoubToStory(vo: CoubVO?) {
        // A null CoubVO does nothing; otherwise a provider over the story's coubs is registered
        // and its key is passed to the view with the coub id.
        vo?.let {
            val id = it.id
            val provider = buildCoubProvider()
            view.showError(provider, id)
        }
    }

    fun shareCoubToStory(vo: CoubVO?) {
        vo?.let {
            val id = it.id
            val provider = buildCoubProvider()
            view.showMessage(provider, id)
        }
    }

    fun seekToPermalink(context: Context, permalink: String?) {
        permalink ?: return
        val counter =
                buildStoryItems(context, story)
                        .map { (it as? StoryCoubItem)?.storyCoub }
                        .indexOfFirst { it?.coub?.permalink == permalink }
        // -1 means no match, and the view is left untouched.
        if (counter >= 0) {
            view.setVisibleCount(counter)
        }
    }

    private fun buildCoubProvider(): String {
        // Entries without a coub are skipped, so the provider can hold fewer items than
        // story.coubs.
        val coubsData = story.coubs.mapNotNull { it.coub }
        val provider = CoubPagedDataProvider.createCustomFeedProvider(coubsData)
        return ProviderHolder.saveProvider(provider)
    }
}
