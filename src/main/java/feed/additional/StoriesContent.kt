/*
 * Holds a stories block that starts loading in its constructor: the ContentType subclass picks
 * featured or friends stories, whose first eight are delivered on the main thread into a
 * ReplaySubject that replays them to late subscribers.
 */
package feed.additional

import app.stories.StoriesInteractor
import com.evnelor.core.model.feed.AdditionalContent
import com.evnelor.core.model.feed.FeedItem
import com.evnelor.core.model.stories.StoriesResponse
import io.reactivex.subjects.ReplaySubject
import io.reactivex.android.schedulers.AndroidSchedulers

class StoriesContent(
  title: String,
  mode: Int,
  val type: ContentType,
  private val interactor: StoriesInteractor
) : AdditionalContent(mode) {

    /**
     * Replaced by reload, so observers must read this property again after a reload to see new
     * results.
     */
    var subject = ReplaySubject.create<StoriesResponse>()

    init {
        this.title = title
        loadStories()
    }

    fun loadFeaturedStories() {
        interactor
          .loadFeaturedStories(0, 8)
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(subject)
    }

    fun loadFriendsStories() {
        interactor
          .loadFriendsStories(0, 8)
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(subject)
    }

    fun loadStories() {
        // Any other ContentType loads nothing and leaves the subject empty.
        if (type is EmptyAdditionalContent) {
            loadFeaturedStories()
        } else if (type is EmptyAdditionalContentAlt) {
            loadFriendsStories()
        }
    }

    /**
     * Creates a new subject and loads into it, since the previous one may have terminated.
     */
    fun reload() {
        subject = ReplaySubject.create<StoriesResponse>()
        loadStories()
    }

    override fun getItemType(): FeedItem.Type {
        return FeedItem.Type.FEATURED_STORIES
    }
}
