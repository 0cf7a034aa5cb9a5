package app.graphql2

import app.comments.CommentsQuery
import app.comments.CreateCommentMutation
import app.comments.RepliesQuery
import app.comments.UpdateCommentMutation
import app.resources2.ApiClientFactory
import app.resources2.Flags
import app.types.UploadEvent
import com.evnelor.core.service.UrlProvider
import o7.b_2
import p7.y_2

class GraphqlApi private constructor() {

    companion object {
        /**
         * Read once when the class loads, so later changes to Flags.USE_STAGING do not move an
         * existing client. The staging endpoint uses plain HTTP.
         */
        private val graphqlUrl = UrlProvider.SERVER?.let { it + "graphql" } ?: if (Flags.USE_STAGING) {
            "http://staging.videoapp.example/graphql"
        } else {
            "https://videoapp.example/graphql"
        }

        /**
         * Each call builds a new instance and, with it, a new client.
         */
        fun create(): GraphqlApi {
            return GraphqlApi()
        }
    }

    /**
     * Built once per instance; every request from this instance goes to graphqlUrl.
     */
    private val client = y7.b_2.a(b_2.a_2(), ApiClientFactory.createClient()).j(graphqlUrl).a()

    suspend fun fetchComments(
        entityId: Int,
        entityType: UploadEvent,
        page: Int,
        perPage: Int?
    ) = client.N0(CommentsQuery(entityId, entityType, page, y_2.a.b(perPage))).a().a().comments.items

    suspend fun fetchFeed(
        message: String,
        entityId: Int,
        entityType: UploadEvent,
        channelId: Int,
        parentCommentId: Int?
    ) = client.M0(
        CreateCommentMutation(
            body = message,
            entity_id = entityId,
            entity_type = entityType,
            entityId = channelId,
            parentId = y_2.a.b(parentCommentId)
        )
    ).a().a().createComment.comment

    suspend fun fetchCount(
        parentCommentId: Int,
        page:Int,
        perPage: Int?
    ) = client.N0(RepliesQuery(parentCommentId,page,y_2.a.a(perPage))).a().a().replies

    suspend fun fetchByName(
        message: String,
        commentId: Int,
    ) = client.M0(UpdateCommentMutation(body = message, commentId = commentId)).a().a().updateComment.comment
}
