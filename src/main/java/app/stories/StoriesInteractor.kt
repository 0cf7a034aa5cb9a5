/*
 * Passes page requests for stories through to the repository and builds state streams for a single
 * story and for like and repost toggles. For a channel, the id or the permalink is chosen as the
 * lookup key. Each state stream first emits a value known before any request: a loading result, or
 * the toggled like or repost state. It then emits the outcome once the repository emits. An error
 * does not reach subscribers as an error; it ends the stream with a final value.
 */
package app.stories

import app.graphql2.GraphqlApi
import app.sheets.SortOrder
import app.stories3.StoryResult
import com.evnelor.core.model.stories.StoriesResponse
import com.evnelor.core.model.stories.Story
import com.evnelor.core.repository.StoriesRepository
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import kotlinx.coroutines.runBlocking

/**
 * Wraps StoriesRepository so each load call returns a single Observable of a page of stories.
 */
class StoriesInteractor(
  private val storiesRepository: StoriesRepository,
  private val commentApi: GraphqlApi,
) {

  fun loadBestStories(
    url: String,
    page: Int,
    perPage: Int,
  ): Observable<StoriesResponse> {
    return storiesRepository.getBestStories(url, page, perPage)
  }

  fun loadChannelStories(
    channelId: Int,
    channelPermalink: String,
    page: Int,
    perPage: Int,
    orderBy: SortOrder,
  ): Observable<StoriesResponse> {
    // Any id of zero or more selects lookup by id; a negative id such as -1 falls back to the
    // permalink. In both cases the sort order is passed on as a string.
    return if (channelId >= 0) {
      loadChannelStories(channelId, page, perPage, orderBy.toString())
    } else {
      loadChannelStories(channelPermalink, page, perPage, orderBy.toString())
    }
  }

  private fun loadChannelStories(
    channelId: Int,
    page: Int,
    perPage: Int,
    sortOrder: String,
  ): Observable<StoriesResponse> {
    return storiesRepository.getChannelStories(channelId, page, perPage, sortOrder)
  }

  private fun loadChannelStories(
    channelPermalink: String,
    page: Int,
    perPage: Int,
    sortOrder: String,
  ): Observable<StoriesResponse> {
    return storiesRepository.getChannelStories(channelPermalink, page, perPage, sortOrder)
  }

  // Emits Unit, or 0 if the block fails.
  private fun deferRunBlocking(
    id: Int,
  ): Observable<Any> {
    return Observable.fromCallable {
      runBlocking {
        runCatching { }.getOrElse { 0 }
      }
    }
  }

  fun loadFeaturedStories(
    page: Int,
    perPage: Int,
  ): Observable<StoriesResponse> {
    return storiesRepository.getFeaturedStories(page, perPage)
  }

  fun loadFriendsStories(
    page: Int,
    perPage: Int,
  ): Observable<StoriesResponse> {
    return storiesRepository.getFriendsStories(page, perPage)
  }

  fun loadStoryState(
    storyId: Int,
  ): Observable<StoryResult> {
    val request = storiesRepository.getStory(storyId)
    // zip emits only once both sources have emitted, and the second value is dropped. runBlocking
    // holds whichever thread subscribes to this stream until the block ends.
    val commentsResult = deferRunBlocking(storyId)

    return Observable.zip(
      request,
      commentsResult
    ) { story, _ ->
      story
    }.map {
      // This item carries false and the loaded story. The item from startWith, emitted before the
      // request, carries true and no story.
      StoryResult(
        false,
        it,
        null
      )
    }
      .startWith(
        StoryResult(
          true,
          null,
          null
        )
      )
      .onErrorReturn {
        // Any failure, from either the story request or the zipped stream, becomes a last item
        // holding the throwable.
        StoryResult(
          false,
          null,
          it
        )
      }
  }

  fun toggleLike(
    story: Story,
    userId: Int,
    doOnError: Consumer<Throwable>,
  ): Observable<LikeState> {
    val isLiked = story.likedBy(userId)

    // If the story has 10 likes and the user already likes it, the new count is 9; if the user
    // does not, it is 11.
    val curLikesCount = if (isLiked) {
      story.likesCount - 1
    } else {
      story.likesCount + 1
    }

    // This state is built from the passed story before anyone subscribes. startWith emits it at
    // once, and each repository emission maps back to the same state.
    val newState = LikeState(
      isLiked = !isLiked,
      likesCount = curLikesCount,
    )

    return storiesRepository.likeStory(story.id, !isLiked, userId)
      .map {
        newState
      }
      .startWith(newState)
      .doOnError(doOnError)
      .onErrorReturn {
        // The doOnError callback runs first, and then the flag and count taken from the unchanged
        // story are restored.
        LikeState(
          isLiked = isLiked,
          likesCount = story.likesCount,
        )
      }
  }

  fun toggleRepost(
    story: Story,
    userId: Int,
    doOnError: Consumer<Throwable>,
  ): Observable<PlaybackState> {
    val isReposted = story.repostedBy(userId)

    // If the user has not reposted a story with 0 reposts, the count becomes 1.
    val curRepostsCount = if (isReposted) {
      story.repostsCount - 1
    } else {
      story.repostsCount + 1
    }

    val newState = PlaybackState(
      isReposted = !isReposted,
      repostsCount = curRepostsCount,
      userId = userId,
    )

    return storiesRepository.repostStory(story.id, !isReposted, userId)
      .map {
        newState
      }
      .startWith(newState)
      .doOnError(doOnError)
      .onErrorReturn {
        // Works like the like rollback, keeping the same userId.
        PlaybackState(
          isReposted = isReposted,
          repostsCount = story.repostsCount,
          userId = userId,
        )
      }
  }
}
