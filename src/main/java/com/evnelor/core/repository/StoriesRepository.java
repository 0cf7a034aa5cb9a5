package com.evnelor.core.repository;

import com.evnelor.core.model.ChannelVO;
import com.evnelor.core.model.stories.StoriesResponse;
import com.evnelor.core.model.stories.Story;
import com.evnelor.core.responses.SimpleStatus;
import com.evnelor.core.service.PagedData;

import org.jetbrains.annotations.NotNull;

import io.reactivex.Observable;

import kotlin.Pair;

/**
 * The two getChannelStories overloads differ only in how the owning channel is named, by permalink
 * or by numeric id; page, perPage and sortBy mean the same in both. likeStory and repostStory both
 * add and remove, so callers pass the wanted final state in flag rather than a toggle.
 * updateViewsCount emits plain Object, so only completion or error carries meaning. The likers and
 * recoubers pages take no perPage, unlike the story lists.
 */
public interface StoriesRepository {

    /**
     * Pairs with notifyCommentsCountChanged, which takes a story id and the new absolute count,
     * not a difference from the old one.
     */
    @NotNull
    Observable<Pair<Integer, Integer>> getCommentsCountObservable();

    /**
     * Returns a stream containing channel's stories.
     *
     * @param channelPermalink stories owner channel permalink
     * @param page             pagination page number
     * @param perPage          elements count per page
     * @param sortBy           parameter for sort behavior
     */
    @NotNull
    Observable<StoriesResponse> getChannelStories(
            @NotNull String channelPermalink,
            int page,
            int perPage,
            @NotNull String sortBy
    );

    /**
     * Returns a stream containing channel's stories.
     *
     * @param channelId stories owner channel id
     * @param page      pagination page number
     * @param perPage   elements count per page
     * @param sortBy    parameter for sort behavior
     */
    @NotNull
    Observable<StoriesResponse> getChannelStories(int channelId, int page, int perPage,
        @NotNull String sortBy);

    /**
     * Returns a stream containing best stories.
     *
     * @param url     address of the best stories page
     * @param page    pagination page number
     * @param perPage elements count per page
     */
    @NotNull
    Observable<StoriesResponse> getBestStories(@NotNull String url, int page, int perPage);

    /**
     * Returns a stream containing featured stories.
     *
     * @param page    pagination page number
     * @param perPage elements count per page
     */
    @NotNull
    Observable<StoriesResponse> getFeaturedStories(int page, int perPage);

    /**
     * Returns a stream containing friends' stories.
     *
     * @param page    pagination page number
     * @param perPage elements count per page
     */
    @NotNull
    Observable<StoriesResponse> getFriendsStories(int page, int perPage);

    /**
     * Returns a stream to add or delete like for a story.
     *
     * @param storyId   story id
     * @param flag      true if need to set like, false otherwise
     * @param channelId likers channel id
     */
    @NotNull
    Observable<SimpleStatus> likeStory(int storyId, boolean flag, int channelId);

    /**
     * Returns a stream to add or delete recoub for a story.
     *
     * @param storyId    story id
     * @param flag       true if need to set recoub, false otherwise
     * @param recoubedBy recoubers channel id
     */
    @NotNull
    Observable<SimpleStatus> repostStory(int storyId, boolean flag, int recoubedBy);

    /**
     * Notify when story's comments count changed
     *
     * @param storyId  changed count story id
     * @param newCount new comments count
     */
    void notifyCommentsCountChanged(int storyId, int newCount);

    /**
     * update story's views count
     *
     * @param storyId story id to make view for
     */
    @NotNull
    Observable<Object> updateViewsCount(int storyId);

    /**
     * Returns a stream containing story likers page
     *
     * @param storyId story id
     * @param page    pagination page number
     */
    @NotNull
    Observable<PagedData<ChannelVO>> getLikersPage(int storyId, int page);

    /**
     * Returns a stream containing story recoubers page
     *
     * @param storyId story id
     * @param page    pagination page number
     */
    @NotNull
    Observable<PagedData<ChannelVO>> getRecoubersPage(int storyId, int page);

    /**
     * Returns a stream containing story instance
     *
     * @param storyId story id
     */
    @NotNull
    Observable<Story> getStory(int storyId);

}
