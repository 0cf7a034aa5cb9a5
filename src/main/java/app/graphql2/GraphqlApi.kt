/*
 * Sends comment queries and mutations through one Apollo client per instance, against an endpoint
 * chosen once when the companion is initialised. Each method builds its operation, executes it and
 * reads the result through dataAssertNoErrors. That call raises when the response carries errors
 * or no data, so callers receive either the nested field or an exception.
 */
package app.graphql2

import app.comments.CommentsQuery
import app.comments.CreateCommentMutation
import app.comments.RepliesQuery
import app.comments.UpdateCommentMutation
import app.resources2.ApiClientFactory
import app.resources2.Flags
import app.comments.EntityType
import com.apollographql.apollo3.ApolloClient
import com.apollographql.apollo3.network.okHttpClient
import com.apollographql.apollo3.api.Optional
import com.evnelor.core.service.UrlProvider

class GraphqlApi private constructor() {

    companion object {
        /**
         * UrlProvider.SERVER takes priority, with "graphql" appended and no separator added. Only
         * when it is null does Flags.USE_STAGING pick between the two fixed hosts.
         */
        private val graphqlUrl = UrlProvider.SERVER?.let { it + "graphql" } ?: if (Flags.USE_STAGING) {
            "http://staging.videoapp.example/graphql"
        } else {
            "https://videoapp.example/graphql"
        }

        fun create(): GraphqlApi {
            return GraphqlApi()
        }
    }

    /**
     * Each GraphqlApi instance builds its own ApolloClient on top of a new OkHttp client from
     * ApiClientFactory.
     */
    private val client = ApolloClient.Builder().okHttpClient(ApiClientFactory.createClient()).serverUrl(graphqlUrl).build()

    /**
     * A null perPage becomes an absent Optional, so the variable is left out of the request.
     */
    suspend fun fetchComments(
        entityId: Int,
        entityType: EntityType,
        page: Int,
        perPage: Int?
    ) = client.query(CommentsQuery(entityId, entityType, page, Optional.presentIfNotNull(perPage))).execute().dataAssertNoErrors.entityComments.commentData

    /**
     * Sends CreateCommentMutation. A null parentCommentId is sent as absent, which posts a
     * top-level comment, while a value posts a reply.
     */
    suspend fun fetchFeed(
        message: String,
        entityId: Int,
        entityType: EntityType,
        channelId: Int,
        parentCommentId: Int?
    ) = client.mutation(
        CreateCommentMutation(
            message = message,
            entityId = entityId,
            entityType = entityType,
            channelId = channelId,
            parentCommentId = Optional.presentIfNotNull(parentCommentId)
        )
    ).execute().dataAssertNoErrors.createEntityComment.coubComment

    /**
     * Queries a page of replies under the given parent comment.
     */
    suspend fun fetchCount(
        parentCommentId: Int,
        page:Int,
        perPage: Int?
    ) = client.query(RepliesQuery(parentCommentId,page,Optional.presentIfNotNull(perPage))).execute().dataAssertNoErrors.commentReplies

    /**
     * Sends UpdateCommentMutation to replace the message of an existing comment.
     */
    suspend fun fetchByName(
        message: String,
        commentId: Int,
    ) = client.mutation(UpdateCommentMutation(message = message, commentId = commentId)).execute().dataAssertNoErrors.updateComment.coubComment
}
