package searchapi

import com.evnelor.core.model.DataResponse
import retrofit2.http.GET
import retrofit2.http.Query
import search2.SearchChannels
import search2.SearchCoubs
import search2.SearchTags
import search2.SearchUsers

/**
 * The search result lists (built with ResultCallAdapterFactory). The method names are the ones
 * SearchResultRepository calls; each answers one page (page from 1) of what its result tab shows:
 * searchUsers the tracks, searchCoubs the artists, searchChannels the celebrities' names and
 * searchTags the tags.
 */
interface SearchResultApi {

    @GET("search/songs")
    suspend fun searchUsers(
        @Query("q") query: String,
        @Query("page") page: Int,
        @Query("per_page") perPage: Int,
    ): Result<DataResponse<SearchUsers>>

    @GET("search/artists")
    suspend fun searchCoubs(
        @Query("q") query: String,
        @Query("page") page: Int,
        @Query("per_page") perPage: Int,
    ): Result<DataResponse<SearchCoubs>>

    @GET("search/celebrities")
    suspend fun searchChannels(
        @Query("q") query: String,
        @Query("page") page: Int,
        @Query("per_page") perPage: Int,
    ): Result<DataResponse<SearchChannels>>

    @GET("search/tags")
    suspend fun searchTags(
        @Query("q") query: String,
        @Query("page") page: Int,
        @Query("per_page") perPage: Int,
    ): Result<DataResponse<SearchTags>>
}
