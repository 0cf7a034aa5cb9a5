/*
 * Writes the create-comment mutation's variables as JSON fields, in the order message, entityId,
 * entityType, channelId and then parentCommentId, the last only when it is set. Reading them back
 * always throws IllegalStateException.
 */
package app.comments.adapters

import app.comments.CreateCommentMutation
import app.types.EntityTypeAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.IntAdapter
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.present

object CreateEntityCommentVariablesAdapter : Adapter<CreateCommentMutation> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CreateCommentMutation {
        throw IllegalStateException("Input type used in output position")
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: CreateCommentMutation) {
        writer.name("message")
        // The four required fields are written unconditionally and in this fixed order, because
        // their types are plain String, Int and the entity type rather than Optional.
        StringAdapter.toJson(writer, customScalarAdapters, value.message)
        writer.name("entityId")
        IntAdapter.toJson(writer, customScalarAdapters, value.entityId)
        writer.name("entityType")
        EntityTypeAdapter.toJson(writer, customScalarAdapters, value.entityType)
        writer.name("channelId")
        IntAdapter.toJson(writer, customScalarAdapters, value.channelId)
        // When parentCommentId is not Optional.Present the key is left out entirely, not written as null.
        if (value.parentCommentId is Optional.Present) {
            writer.name("parentCommentId")
            // present() unwraps Optional.Present, so Present(null) writes an explicit
            // "parentCommentId": null and Present(7) writes 7.
            NullableIntAdapter.present().toJson(writer, customScalarAdapters, value.parentCommentId)
        }
    }
}
