/*
 * Converts one comment's JSON fields to CoubComment and back. fromJson stores each field in a
 * nullable local, whatever order the keys arrive in, then builds the object. toJson writes all
 * eight keys in RESPONSE_NAMES order and writes null for the optional ones. No object braces are
 * emitted here, because CommentAdapter places these fields in the same object as __typename.
 */
package coub.comments

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.AnyAdapter
import com.apollographql.apollo3.api.BooleanAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.IntAdapter
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object CoubCommentAdapter : Adapter<CoubComment> {
    /**
     * The order must match the branch indexes in fromJson(), so reordering this list shifts which field
     * each key fills.
     */
    val RESPONSE_NAMES =
        listOf("id", "message", "hasChildren", "createdAt", "parentCommentId", "author", "isEdited", "isDeleted")

    /**
     * The reader must already be inside the object. For comments, this is the buffered object that
     * CommentAdapter has rewound, where __typename is not one of the listed names.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CoubComment {
        var id: Int? = null
        var message: String? = null
        var hasChildren: Boolean? = null
        var createdAt: Any? = null
        var parentCommentId: Int? = null
        var author: CoubComment.Author? = null
        var isEdited: Boolean? = null
        var isDeleted: Boolean? = null

        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> id = IntAdapter.fromJson(reader, customScalarAdapters)
                1 -> message = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                2 -> hasChildren = BooleanAdapter.fromJson(reader, customScalarAdapters)
                // createdAt takes whatever JSON value appears there, such as a string, number, map
                // or list, and keeps it untyped as Any. AnyAdapter writes it back the same way in
                // toJson.
                3 -> createdAt = AnyAdapter.fromJson(reader, customScalarAdapters)
                4 -> parentCommentId = NullableIntAdapter.fromJson(reader, customScalarAdapters)
                // author may be null, and the wrapping here matches toJson() so reading and writing
                // agree.
                5 -> author = AuthorAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
                6 -> isEdited = BooleanAdapter.fromJson(reader, customScalarAdapters)
                7 -> isDeleted = BooleanAdapter.fromJson(reader, customScalarAdapters)
                else -> break

            }
        }
        // The required fields go through !!, so a missing id, hasChildren, createdAt, isEdited or
        // isDeleted throws a NullPointerException. For example, an object with only "id": 5 fails
        // on hasChildren.
        return CoubComment(
            id!!,
            message,
            hasChildren!!,
            createdAt!!,
            parentCommentId,
            author,
            isEdited!!,
            isDeleted!!
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: CoubComment) {
        writer.name("id")
        IntAdapter.toJson(writer, customScalarAdapters, value.id)
        writer.name("message")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.message)
        writer.name("hasChildren")
        BooleanAdapter.toJson(writer, customScalarAdapters, value.hasChildren)
        writer.name("createdAt")
        AnyAdapter.toJson(writer, customScalarAdapters, value.createdAt)
        writer.name("parentCommentId")
        NullableIntAdapter.toJson(writer, customScalarAdapters, value.parentCommentId)
        writer.name("author")
        AuthorAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.author)
        writer.name("isEdited")
        BooleanAdapter.toJson(writer, customScalarAdapters, value.isEdited)
        writer.name("isDeleted")
        BooleanAdapter.toJson(writer, customScalarAdapters, value.isDeleted)
    }
}
