/*
 * This Apollo custom scalar adapter maps a string through EntityType.safeValueOf in fromJson, and
 * toJson writes rawValue back.
 */
package app.types

import app.comments.EntityType
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

/**
 * Reads and writes EntityType as a single string value, its rawValue.
 */
object EntityTypeAdapter : Adapter<EntityType> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): EntityType {
        // !! throws if the string read is null.
        return EntityType.safeValueOf(reader.nextString()!!)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: EntityType) {
        writer.value(value.rawValue)
    }
}
