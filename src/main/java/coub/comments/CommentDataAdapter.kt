/*
 * Maps the top-level object, with its meta object and comments array, to CommentData. Meta goes
 * through obj(). Each comment goes through obj(true) inside list(), so every array element is
 * buffered before CommentAdapter reads it twice.
 */
package coub.comments

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.obj

object CommentDataAdapter : Adapter<CommentData> {
    val RESPONSE_NAMES = listOf("meta", "comments")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CommentData {
        var meta: CommentData.Meta? = null
        var comments: List<CommentData.Comment>? = null

        while (true){
            when (reader.selectName(RESPONSE_NAMES)){
                0 -> meta = MetaAdapter.obj().fromJson(reader, customScalarAdapters)
                // Uses the same wrapping as toJson(), so a written list reads back the same way.
                1 -> comments = CommentAdapter.obj(true).list().fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // Both keys are required. If either is absent, its variable stays null and !! throws a
        // NullPointerException, for example on an object holding only "meta".
        return CommentData(meta!!, comments!!)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: CommentData) {
        writer.name("meta")
        MetaAdapter.obj().toJson(writer, customScalarAdapters, value.meta)
        writer.name("comments")
        CommentAdapter.obj(true).list().toJson(writer, customScalarAdapters, value.comments)
    }

}
