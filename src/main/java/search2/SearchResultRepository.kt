/*
 * Wraps SearchResultApi for four kinds of search, coubs, channels, tags and users, each taking the
 * same query, page and page-size inputs. Every call shifts the caller's page up by DEFAULT_PAGE
 * before sending it. On success it unwraps the response's data field, and a failure passes on its
 * original throwable.
 */
package search2

import searchapi.SearchResultApi

class SearchResultRepository(private val searchResultApi: SearchResultApi) {

    suspend fun searchCoubs(query: String, page: Int, perPage: Int): Result<SearchCoubs> {
        // fold keeps the failure's throwable unchanged; e.g. caller page 2 is requested as page 3.
        return searchResultApi.searchCoubs(query, page + DEFAULT_PAGE, perPage).fold(
            onSuccess = { Result.success(it.data) },
            onFailure = { Result.failure(it) },
        )
    }

    suspend fun searchChannels(query: String, page: Int, perPage: Int): Result<SearchChannels> {
        return searchResultApi.searchChannels(query, page + DEFAULT_PAGE, perPage).fold(
            onSuccess = { Result.success(it.data) },
            onFailure = { Result.failure(it) },
        )
    }

    suspend fun searchTags(query: String, page: Int, perPage: Int): Result<SearchTags> {
        return searchResultApi.searchTags(query, page + DEFAULT_PAGE, perPage).fold(
            onSuccess = { Result.success(it.data) },
            onFailure = { Result.failure(it) },
        )
    }

    suspend fun searchUsers(query: String, page: Int, perPage: Int): Result<SearchUsers> {
        return searchResultApi.searchUsers(query, page + DEFAULT_PAGE, perPage).fold(
            onSuccess = { Result.success(it.data) },
            onFailure = { Result.failure(it) },
        )
    }

    companion object {
        /**
         * Added to every page argument, so caller page 0 is sent as page 1.
         */
        private const val DEFAULT_PAGE = 1
    }
}
