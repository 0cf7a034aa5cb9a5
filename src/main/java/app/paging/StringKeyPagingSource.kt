/*
 * Cursor-style paging source where loadPage receives the string key handed back with the previous
 * page and returns the next one. load passes that key through unchanged and only moves forward. A
 * failure is logged and becomes a load error.
 */
package app.paging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import logging.Logger

abstract class StringKeyPagingSource : PagingSource<String, Any>() {

    override suspend fun load(params: LoadParams<String>): LoadResult<String, Any> {
        // This is null on the initial load, and loadPage receives it as is.
        val pageKey = params.key
        val loadSize = params.loadSize
        // A null nextKey from loadPage makes this the last page.
        return loadPage(pageKey = pageKey, loadSize = loadSize).fold(
            onSuccess = { coubSourceItem ->
                LoadResult.Page(
                    data = coubSourceItem.items,
                    prevKey = null,
                    nextKey = coubSourceItem.nextKey
                )
            },
            onFailure = { ex ->
                Logger.logError(ex)
                LoadResult.Error(ex)
            }
        )
    }

    abstract suspend fun loadPage(pageKey: String?, loadSize: Int): Result<PagingResult>

    override fun getRefreshKey(state: PagingState<String, Any>): String? {
        val anchorPosition = state.anchorPosition ?: return null
        val page = state.closestPageToPosition(anchorPosition)
        // Pages keep no previous key, so a refresh reloads from the first page.
        return page?.prevKey
    }
}
