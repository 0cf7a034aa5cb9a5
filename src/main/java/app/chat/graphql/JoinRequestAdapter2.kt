/*
 * Converts the markJoinRequest result object to and from MarkJoinRequestMutation.MarkJoinRequest,
 * whose only field is the nullable joinRequest. Reading loops while the next listed name is
 * joinRequest. Writing always emits the key, as JSON null when the value is null.
 */
package app.chat.graphql

import app.chat2.MarkJoinRequestMutation
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

/**
 * The markJoinRequest result: the marked join request, buffered (obj(true)) because
 * ChannelTypenameAdapter reads it twice.
 */
object JoinRequestAdapter2 : Adapter<MarkJoinRequestMutation.MarkJoinRequest> {
    val RESPONSE_NAMES: List<String> = listOf("joinRequest")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): MarkJoinRequestMutation.MarkJoinRequest {
        var joinRequest: MarkJoinRequestMutation.JoinRequest? = null
        // This has the same effect as the when/break loops in the sibling adapters: each index 0
        // reads a value and any other result stops. If the key is absent, joinRequest stays null.
        while (reader.selectName(RESPONSE_NAMES) == 0) {
            joinRequest = ChannelTypenameAdapter.obj(true).nullable().fromJson(reader, customScalarAdapters)
        }
        return MarkJoinRequestMutation.MarkJoinRequest(joinRequest = joinRequest)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: MarkJoinRequestMutation.MarkJoinRequest) {
        writer.name("joinRequest")
        ChannelTypenameAdapter.obj(true).nullable().toJson(writer, customScalarAdapters, value.joinRequest)
    }
}
