/*
 * Reads and writes the paging block, which has two required integers, page and perPage.
 * CommentDataAdapter wraps this adapter with obj() to supply the object braces.
 */
package coub.comments

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.IntAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object MetaAdapter : Adapter<CommentData.Meta> {
    val RESPONSE_NAMES = listOf("page", "perPage")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CommentData.Meta {
        var page: Int? = null
        var perPage: Int? = null

        while (true){
            when(reader.selectName(RESPONSE_NAMES)){
                0 -> page = IntAdapter.fromJson(reader, customScalarAdapters)
                1 -> perPage = IntAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }

        // If either key is missing, its variable stays null and !! throws. A meta of {"page": 1}
        // alone fails on perPage.
        return CommentData.Meta(page!!, perPage!!)
    }

    /**
     * Both fields are always written, with page first, so output from toJson always satisfies
     * fromJson.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: CommentData.Meta) {
        writer.name("page")
        IntAdapter.toJson(writer, customScalarAdapters, value.page)

        writer.name("perPage")
        IntAdapter.toJson(writer, customScalarAdapters, value.perPage)
    }
}
