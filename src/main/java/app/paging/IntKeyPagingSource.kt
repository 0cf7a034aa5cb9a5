/*
 * Paging source with pages numbered from 0 that delegates fetching to loadPage. load turns a
 * success into a forward-only page and logs a failure as a load error. getRefreshKey maps the
 * anchor back to the key of the page it came from.
 */
package app.paging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import logging.Logger

abstract class IntKeyPagingSource : PagingSource<Int, Any>() {

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Any> {
        // The initial load has no key, so it starts at page 0.
        val pageKey = params.key ?: 0
        val loadSize = params.loadSize
        val loadResult = loadPage(pageKey = pageKey, loadSize = loadSize).fold(
            onSuccess = { coubSourceItem ->
                // A page shorter than requested is the last one
                val nextKey = if (coubSourceItem.originalSize < loadSize) {
                    null
                } else {
                    pageKey + 1
                }

                LoadResult.Page(
                    data = coubSourceItem.items,
                    nextKey = nextKey,
                    prevKey = null
                )
            },
            onFailure = { ex ->
                Logger.logError(ex)
                LoadResult.Error(ex)
            }
        )

        return loadResult
    }

    abstract suspend fun loadPage(pageKey: Int, loadSize: Int): Result<PagingResult>

    override fun getRefreshKey(state: PagingState<Int, Any>): Int? {
        val anchorPosition = state.anchorPosition ?: return null
        val page = state.closestPageToPosition(anchorPosition) ?: return null
        val nextKey = page.nextKey
        // A page loaded with key 3 has nextKey 4, so a refresh reloads key 3. The last page has no
        // nextKey and load never sets prevKey, so the result is null.
        if (nextKey != null) return nextKey - 1
        return page.prevKey?.plus(1)
    }
}
