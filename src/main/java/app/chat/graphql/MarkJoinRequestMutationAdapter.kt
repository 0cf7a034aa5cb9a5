/*
 * Top-level data adapter for MarkJoinRequestMutation, reading and writing its single
 * markJoinRequest field. The field's object is handed to JoinRequestAdapter2 through an unbuffered
 * obj(false) wrapper and nullable, so a JSON null, or no markJoinRequest key at all, yields
 * markJoinRequest null. Writing emits the same key and delegates the value the same way.
 */
package app.chat.graphql

import app.chat2.MarkJoinRequestMutation
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object MarkJoinRequestMutationAdapter : Adapter<MarkJoinRequestMutation.Data> {
    val RESPONSE_NAMES = listOf("markJoinRequest")
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): MarkJoinRequestMutation.Data {
        var markJoinRequest: MarkJoinRequestMutation.MarkJoinRequest? = null
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                // Any index other than 0 ends the loop, so only markJoinRequest is read.
                0 -> markJoinRequest =
                    JoinRequestAdapter2.obj(false).nullable().fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        return MarkJoinRequestMutation.Data(
            markJoinRequest = markJoinRequest
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: MarkJoinRequestMutation.Data) {
        writer.name("markJoinRequest")
        JoinRequestAdapter2.obj(false).nullable().toJson(writer, customScalarAdapters, value.markJoinRequest)
    }
}
