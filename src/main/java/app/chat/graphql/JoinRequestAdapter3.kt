/*
 * Reads and writes JoinRequestQuery.Data, whose one field joinRequest is delegated to
 * TypenameFragmentAdapter2 as a nullable object. A missing joinRequest key and a JSON null both
 * give a null joinRequest. toJson always writes the key, with null when the value is null.
 */
package app.chat.graphql

import app.chat2.JoinRequestQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

/**
 * The joinRequest object goes to TypenameFragmentAdapter2 with the flag true, the same as in toJson.
 * Keep the two in step.
 */
object JoinRequestAdapter3 :
    Adapter<JoinRequestQuery.Data> {
    val RESPONSE_NAMES = listOf("joinRequest")
    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters
    ): JoinRequestQuery.Data {
        var _joinRequest: JoinRequestQuery.JoinRequest? = null
        while (true) {
            // Index 0 is joinRequest, and any other result ends the loop. If the key appears
            // twice, the last value read is kept.
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> _joinRequest = TypenameFragmentAdapter2.obj(true).nullable().fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        return JoinRequestQuery.Data(_joinRequest)
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: JoinRequestQuery.Data
    ) {
        writer.name("joinRequest")
        TypenameFragmentAdapter2.obj(true).nullable().toJson(writer, customScalarAdapters, value.joinRequest)
    }
}
