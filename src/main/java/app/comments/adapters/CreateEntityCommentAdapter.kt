package app.comments.adapters

import app.comments.CreateComment
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

object CreateEntityCommentAdapter : Adapter<CreateComment.Data> {
    val RESPONSE_NAMES = listOf(
        "createEntityComment",
    )
    /**
     * The index from F0 is the position in RESPONSE_NAMES; any other result ends the loop.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CreateComment.Data {
        var _createEntityComment: CreateComment.CreateEntityComment? = null

        loop@ while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> _createEntityComment = CreatedCommentAdapter.obj(true).fromJson(reader, customScalarAdapters)
                else -> break@loop
            }
        }

        // Throws NullPointerException if createEntityComment was absent.
        return CreateComment.Data(
            createEntityComment = _createEntityComment!!
        )
    }

    /**
     * The field name must be written before its value.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: CreateComment.Data) {
        writer.name("createEntityComment")
        CreatedCommentAdapter.obj(true).toJson(writer, customScalarAdapters, value.createEntityComment)
    }
}
