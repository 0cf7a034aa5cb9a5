package commentsapi

import app.comments.EntityType
import app.graphql2.GraphqlApi
import app.resources2.RetrofitFactory
import retrofit2.http.DELETE
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * What the comment screen asks of the back end: reading, posting and editing go through the
 * GraphQL operations of GraphqlApi; liking, reporting, anonymising and deleting a comment are REST
 * calls of the signed-in user (the client signs them with the user's token).
 */
class CommentsApi @JvmOverloads constructor(
    private val graphqlApi: GraphqlApi,
    private val service: Service = RetrofitFactory.buildService(Service::class.java)
) {

    interface Service {
        @POST("comments/{id}/like")
        suspend fun like(@Path("id") commentId: Int)

        @POST("comments/{id}/report")
        suspend fun report(@Path("id") commentId: Int)

        @POST("comments/{id}/anonymize")
        suspend fun anonymize(@Path("id") commentId: Int)

        @DELETE("comments/{id}")
        suspend fun delete(@Path("id") commentId: Int)
    }

    /** A page of an entity's top-level comments. */
    suspend fun fetchFeed(entityId: Int, entityType: EntityType, page: Int, perPage: Int?) =
        graphqlApi.fetchComments(entityId, entityType, page, perPage)

    /** A page of the replies to a comment. */
    suspend fun fetchCount(parentCommentId: Int, page: Int, perPage: Int?) =
        graphqlApi.fetchCount(parentCommentId, page, perPage)

    suspend fun createComment(
        message: String,
        entityId: Int,
        entityType: EntityType,
        channelId: Int,
        parentCommentId: Int?
    ) = graphqlApi.fetchFeed(message, entityId, entityType, channelId, parentCommentId)

    /** Changes the text of a comment and returns the comment as it now is. */
    suspend fun fetchByName(message: String, commentId: Int) = graphqlApi.fetchByName(message, commentId)

    suspend fun like(commentId: Int) = service.like(commentId)

    suspend fun report(commentId: Int) = service.report(commentId)

    suspend fun anonymize(commentId: Int) = service.anonymize(commentId)

    suspend fun delete(commentId: Int) = service.delete(commentId)
}
