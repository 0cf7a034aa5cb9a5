/*
 * Flattens a SearchSuggestionVO into one list of suggestion rows, in the fixed order tags,
 * celebrities, artists, tracks, channels.
 */
package search

import com.evnelor.core.model.SearchSuggestionVO
import search.SearchSuggestionItem.ArtistItem
import search.SearchSuggestionItem.CelebrityItem
import search.SearchSuggestionItem.ChannelItem2
import search.SearchSuggestionItem.MusicItem
import search.SearchSuggestionItem.TagItem

object SearchSuggestionMapper {

    /**
     * A null category is skipped rather than causing a failure, so an input whose categories are
     * all null or empty yields an empty list. Each artists element goes to the ArtistItem
     * constructor that matches its type.
     */
    fun toItems(searchSuggestionVO: SearchSuggestionVO): List<SearchSuggestionItem> =
        buildList {
            searchSuggestionVO.tags?.map { TagItem(it) }?.let { addAll(it) }
            searchSuggestionVO.celebrity?.map { CelebrityItem(it) }?.let { addAll(it) }
            searchSuggestionVO.artists?.map { ArtistItem(it) }?.let { addAll(it) }
            searchSuggestionVO.tracks?.map { MusicItem(it) }?.let { addAll(it) }
            searchSuggestionVO.channels?.map { ChannelItem2(it) }?.let { addAll(it) }
        }
}
